/*
 * Robolectric tests for the account page and the VIP page, run with a saved user named reader1
 * whose nickname is 微信读者 and whose login type is 1. The Billing stub's static paid flag decides
 * each purchase outcome, and it is reset after every test.
 */
package com.melrivel.putonghua.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.PrivacyActivity;
import com.melrivel.putonghua.loginAndVip.model.UserModel;
import com.melrivel.putonghua.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class UserAndVipActivityTest {
    private final UserModel user = new UserModel();

    @Before
    public void loggedIn() {
        user.setUsername("reader1");
        user.setNickName("微信读者");
        // With login type 1 the page shows the username; the first test later switches to 2 to get
        // the nickname instead.
        user.setLoginType("1");
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void unpaid() {
        // paid is static, so without this reset a paid purchase would carry into the next test.
        Billing.setPaidForTest(false);
    }

    @Test
    public void userPageShowsTheUserAndOpensChangePassword() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("reader1", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("普通用户", ((TextView) activity.findViewById(R.id.tv_vip_state)).getText().toString());
        activity.findViewById(R.id.tv_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The field object saved in loggedIn is changed and a fresh activity is built; with type 2
        // the name view shows the nickname.
        user.setLoginType("2");
        activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("微信读者", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void vipPurchaseAnswersUnpaidAndNoticeOpens() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals("支付未完成", Backend.latestTip());
        // isVip() is an int: 0 while the purchase is unpaid, 1 once paid.
        assertEquals(0, UserManager.getInstance().getCurrentUser().isVip());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_vip_notice).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("type", -1));

        // With the flag set, the next purchase reports paid, the user becomes VIP and the page
        // closes.
        Billing.setPaidForTest(true);
        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals(1, UserManager.getInstance().getCurrentUser().isVip());
        assertTrue(activity.isFinishing());
    }
}
