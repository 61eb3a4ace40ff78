package com.lorvono.ydapp.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.main.MainActivity;

import app.util.PrefsUtils;
import dialogs.AgreementDialog;

/**
 * The launcher. On the first run the user accepts the agreements before the app's services start
 * (MyApplication skips them while "isFirst" is set) and then chooses a major; later runs open the
 * main screen at once.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is true, so a fresh install or cleared preferences count as a first run.
        Boolean isFirst = (Boolean) PrefsUtils.getPreference(this, "isFirst", true);
        if (!isFirst) {
            open(MainActivity.class);
            return;
        }
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setOnAuthorizationOnclickListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgreed() {
                dialog.dismiss();
                // The flag is stored only on agreement. Refusing leaves it set, so the dialog
                // comes back on the next launch.
                PrefsUtils.putPreference(SplashActivity.this, "isFirst", false);
                ((MyApplication) getApplication()).initAppServices();
                open(SelectMajorActivity.class);
            }

            @Override
            public void onRefused() {
                dialog.dismiss();
                // Refusal closes the app without starting services or saving anything.
                finish();
            }
        });
        dialog.show();
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Finishing keeps the splash out of the back stack.
        finish();
    }
}
