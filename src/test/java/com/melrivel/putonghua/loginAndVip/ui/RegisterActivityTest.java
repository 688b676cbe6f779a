/*
 * Robolectric tests for the registration screen, each starting from a freshly built activity after
 * UserManager.init. submit fills the three text fields, clicks register and returns the tip that
 * Backend reports, so most checks are one call and one string comparison. The Backend rule stands
 * in for the server: one test registers an account on it beforehand and then stops it to reach the
 * network-error path. The other tests drive the agreement toggle, the WeChat button, the password
 * eye, the policy links and the switch to LoginActivity, reading started intents and feeding
 * results through Robolectric shadows.
 */
package com.melrivel.putonghua.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.PrivacyActivity;
import com.melrivel.putonghua.util.PasswordCipher;
import com.melrivel.putonghua.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public Backend backend = new Backend();
    private RegisterActivity activity;

    @Before
    public void open() {
        UserManager.getInstance().init();
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and findViewById works at once.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Account, password and repeated password go into their fields before the click, and the
     * result is whatever Backend.awaitTip yields for the wait text 请稍后...; callers compare it with
     * the expected validation or server message.
     */
    private String submit(String account, String password, String repeat) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_password1)).setText(repeat);
        activity.findViewById(R.id.register).performClick();
        return Backend.awaitTip("请稍后...");
    }

    @Test
    public void registersSavesUserPostsEventAndCloses() throws Exception {
        // LoginActivityTest's subscriber is registered only around the submit, so received counts
        // just what this registration posts.
        LoginActivityTest.Events events = new LoginActivityTest.Events();
        EventBus.getDefault().register(events);
        // The agreement is ticked first; left unticked, submit stops at the agreement tip, as the
        // next test shows.
        activity.findViewById(R.id.agreeLayout).performClick();
        submit("reader1", "abc123", "abc123");
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.received.size());
        assertTrue(activity.isFinishing());
        assertEquals("reader1", UserManager.getInstance().getCurrentUser().getUsername());
        // The saved password equals PasswordCipher.encrypt of the typed text, so the user is
        // stored in cipher form, not as typed.
        assertEquals(PasswordCipher.encrypt("abc123"), UserManager.getInstance().getCurrentUser().getPassword());
    }

    @Test
    public void checksInOrderThenExistingAccountAndNetworkError() throws Exception {
        // Each call fixes one more input, which pins the order of checks: empty account, account
        // under six characters (read1 has 5), empty password, password under six (abc12 has 5),
        // mismatch (abc123 vs abc124), then the unticked agreement.
        assertEquals("请输入账号", submit("", "", ""));
        assertEquals("账号的长度不能少于6个字符", submit("read1", "", ""));
        assertEquals("请输入密码", submit("reader1", "", ""));
        assertEquals("密码的长度不能少于6个字符", submit("reader1", "abc12", "abc12"));
        assertEquals("密码不一致", submit("reader1", "abc123", "abc124"));
        assertEquals("请阅读并勾选用户协议", submit("reader1", "abc123", "abc123"));
        activity.findViewById(R.id.agreeLayout).performClick();
        // reader1 already exists on the backend with another password, so the server answers with
        // the duplicate-account message.
        backend.register("reader1", "other1");
        assertEquals("账号已存在", submit("reader1", "abc123", "abc123"));
        // With the server stopped, the request fails: the network-error tip shows, the activity
        // stays open and no user is logged in.
        backend.server.stop();
        assertEquals("网络异常，请重试！", submit("reader2", "abc123", "abc123"));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void wechatLoginNeedsAgreementAndTheWechatApp() {
        // The agreement is still unticked, so WeChat login gives the agreement tip; once it is
        // ticked, the expected tip becomes 登录失败.
        activity.findViewById(R.id.wechatLogin).performClick();
        assertEquals("请阅读并勾选用户协议", Backend.latestTip());
        activity.findViewById(R.id.agreeLayout).performClick();
        activity.findViewById(R.id.wechatLogin).performClick();
        assertEquals("登录失败", Backend.latestTip());
    }

    @Test
    public void eyesLinksAndPasswordLoginThatClosesRegisterOnOk() {
        // The eye beside the repeat field switches it to HideReturnsTransformationMethod, which
        // shows the password as plain text.
        activity.findViewById(R.id.password1Op).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.et_password1)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.userRule).performClick();
        // The user-terms link starts an activity with type 1, and the privacy link starts
        // PrivacyActivity with type 0.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        activity.findViewById(R.id.privateRule).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));

        activity.findViewById(R.id.topbar_right_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // RESULT_CANCELED from login keeps registration open; RESULT_OK finishes it.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
