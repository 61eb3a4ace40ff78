/*
 * Profile page with a header and three tabbed lists. The header shows either a CommunityEntity
 * passed in the intent or, without one, the signed-in user's avatar, nickname and school from
 * preferences. initView builds the header, tabs and pager, and initData links tab clicks and page
 * swipes so each follows the other. The first tab's title starts bold, and its weight is changed
 * only in onPageSelected.
 */
package com.lorvono.ydapp.my

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.CommonTabEntity
import com.lorvono.module_base.entity.CommunityEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.my.adapters.MyDynamicFragmentAdapter
import app.util.PrefsUtils
import app.util.StatusBarUtils
import util.StringUtils
import transform.CircleTransform
import api2.ApiConfig
import java.util.ArrayList

class MyDynamicActivity : BaseActivity() {
    private val tabEntities = ArrayList<CustomTabEntity>()
    private val titles = arrayOf("动态", "我的收藏", "我的关注")
    private var communityEntity: CommunityEntity? = null
    override fun initView() {
        StatusBarUtils.setDarkIcons(this, false)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setFitsSystemWindows(this, false)
        findViewById<TextView>(R.id.titleText).text = "我的动态"
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // Posted so it runs after layout, when the title bar's measured height is known; read
        // earlier, the height would still be 0.
        findViewById<RelativeLayout>(R.id.titleLayout).post {
            //获取标题高度
            val titleHeight = findViewById<RelativeLayout>(R.id.titleLayout).height
            // The status-bar spacer covers both bars: a 48px title bar plus a 24px status bar
            // gives a 72px spacer.
            val i = titleHeight + statusBarHeight
            val layoutParams =
                findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
            layoutParams.height = i
            //应用 RL的 Layout Params，设置状态栏高度
            findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams = layoutParams
        }
        // Null when the caller passes no "entity" extra, which is how the page tells the user's
        // own profile from someone else's.
        communityEntity = intent.getSerializableExtra("entity") as CommunityEntity?
        if (communityEntity == null) {
            // Each missing preference falls back to "", so with no avatar stored the image URL is
            // just the base URL.
            val user = PrefsUtils.getPreference(this, "avatar", "") as String
            Glide.with(this).load(ApiConfig.imageBaseUrl + user)
                .transform(CircleTransform()).into(findViewById<ImageView>(R.id.headImage)!!)
            val userName = PrefsUtils.getPreference(this, "nickName", "") as String
            findViewById<TextView>(R.id.userNameText).text = userName
            val schoolName = PrefsUtils.getPreference(this, "schoolName", "") as String
            // An empty school name leaves whatever text the layout already holds instead of
            // blanking it.
            if (!TextUtils.isEmpty(schoolName)) {
                findViewById<TextView>(R.id.schoolNameText).text = schoolName
            }
        } else {
            Glide.with(this).load(ApiConfig.imageBaseUrl + communityEntity!!.avatar)
                .transform((CircleTransform())).into(findViewById<ImageView>(R.id.headImage)!!)
            findViewById<TextView>(R.id.userNameText).text = communityEntity!!.userName
            // nullToEmpty is applied to the school name only; the user name is assigned directly
            // from the entity.
            findViewById<TextView>(R.id.schoolNameText).text =
                StringUtils.nullToEmpty(communityEntity!!.examSchoolName)
        }
        // One tab entity per title, so tab order matches the titles array and the pager's page
        // indexes.
        titles.forEach {
            tabEntities.add(CommonTabEntity(it))
        }
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(tabEntities)
        findViewById<ViewPager>(R.id.viewPager).adapter =
            MyDynamicFragmentAdapter(supportFragmentManager, 1)
        // With three pages and a limit of 3, the pager keeps every tab's page alive instead of
        // rebuilding it on swipe.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = titles.size
        // Child 0 is taken as the first tab's view; if it has no tv_tab_title view, the bold style
        // is skipped.
        val title = findViewById<CommonTabLayout>(R.id.tabLayout)!!
            .getChildAt(0).findViewById<TextView?>(R.id.tv_tab_title)
        if (title != null) title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        // A tab click sets the pager page, and the page change listener below sets the current tab
        // back, so either control keeps the other in step.
        findViewById<CommonTabLayout>(R.id.tabLayout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    findViewById<ViewPager>(R.id.viewPager).currentItem = position
                }

                override fun onTabReselect(position: Int) {}
            })
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tabLayout).currentTab =
                    position
                // When any page other than the first is selected, the first tab's title is set
                // back to normal weight.
                if (position != 0) {
                    val title = findViewById<CommonTabLayout>(R.id.tabLayout)
                        .getChildAt(0).findViewById<TextView?>(R.id.tv_tab_title)
                    if (title != null) title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        // Only the back button is handled; other clicks go no further than the base class.
        if (id == com.lorvono.module_base.R.id.backImageButton) {
            finishPage()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_dynamic
    }
}
