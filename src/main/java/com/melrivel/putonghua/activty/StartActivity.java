/*
 * Startup screen that sends the user on to LauncherActivity, either at once or after they answer
 * the privacy dialog, and then finishes itself.
 */
package com.melrivel.putonghua.activty;

import android.content.Intent;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.view.PrivacyDialog;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegativeClick() {
                // Declining closes this screen without ever opening the launcher.
                finish();
            }

            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                // Finishing after starting the launcher means Back will not return to this screen.
                finish();
            }
        })) {
            // No privacy dialog was shown, so continue straight to the launcher
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
