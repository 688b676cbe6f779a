/*
 * Puts startup behind a privacy dialog: declining finishes the activity, while accepting, or
 * having no dialog shown, records consent with Umeng and moves on to LauncherActivity.
 */
package com.melrivel.putonghua.activity;

import com.melrivel.putonghua.App;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.view.PrivacyDialog;
import com.umeng.commonsdk.UMConfigure;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean showed = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegativeClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                openLauncher();
            }
        });
        // A false result means no dialog appeared, so the launcher opens at once without waiting
        // for a click.
        if (!showed) {
            this.openLauncher();
        }

    }


    private void openLauncher() {
        UMConfigure.submitPolicyGrantResult(App.getContext(), true);
        // Starts LauncherActivity with no extras (an empty Pair array), then finishes so Back does
        // not return here.
        AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
        this.finish();
    }
}
