/*
 * Lets the user choose west or east and shows the choice by swapping the two buttons' styles.
 * Confirming stores appType with a matching subjectId in preferences, resets ExamDatabase, opens
 * MainActivity and closes this screen. Nothing is stored before confirm is tapped.
 */
package com.lorvono.ydapp.start

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import api.ExamDatabase
import app.util.PrefsUtils
import app.util.StatusBarUtils
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.main.MainActivity

class SelectMajorActivity : BaseActivity() {

    /**
     * Starts as "west", so confirming without a tap saves west with subjectId "1".
     */
    private var appType2 :String = "west"

    override fun getLayoutId(): Int {
        return R.layout.activity_select_major
    }


    override fun initView() {
        StatusBarUtils.setLightMode(this,true)
        StatusBarUtils.setColor(this,Color.WHITE)
    }

    override fun initData() {
        // This activity handles clicks for all three buttons in onClick.
        findViewById<Button>(R.id.westButton).setOnClickListener(this)
        findViewById<Button>(R.id.eastButton).setOnClickListener(this)
        findViewById<Button>(R.id.affirmButton).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.eastButton -> {
                appType2 = "east"
                findViewById<Button>(R.id.eastButton).setBackgroundResource(R.drawable.rectangle_44b9ff_3499f8_radius100_bg)
                findViewById<Button>(R.id.eastButton).setTextColor(Color.WHITE)
                findViewById<Button>(R.id.westButton).setBackgroundResource(R.drawable.rectangle_main_radius100_stroke_bg)
                findViewById<Button>(R.id.westButton).setTextColor(ContextCompat.getColor(this, R.color.color_33))
            }
            R.id.westButton -> {
                appType2 = "west"
                findViewById<Button>(R.id.westButton).setBackgroundResource(R.drawable.rectangle_44b9ff_3499f8_radius100_bg)
                findViewById<Button>(R.id.westButton).setTextColor(Color.WHITE)
                findViewById<Button>(R.id.eastButton).setBackgroundResource(R.drawable.rectangle_main_radius100_stroke_bg)
                findViewById<Button>(R.id.eastButton).setTextColor(ContextCompat.getColor(this, R.color.color_33))
            }
            R.id.affirmButton -> {
                // Only "west" gives subjectId "1". Every other value takes the else branch and
                // gives "2".
                if(TextUtils.equals(appType2,"west")){
                    PrefsUtils.putPreference(this,"appType",appType2)
                    PrefsUtils.putPreference(this,"subjectId","1")
                }else{
                    PrefsUtils.putPreference(this,"appType",appType2)
                    PrefsUtils.putPreference(this,"subjectId","2")
                }
                // Runs after both preferences are written and before MainActivity starts.
                ExamDatabase.reset()
                startPageSimple(MainActivity::class.java)
                finish()
            }
        }
    }
}
