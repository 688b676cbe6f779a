/*
 * Tests LoginActivity against the Backend rule, with reader1/abc123 registered before each test.
 * open starts the screen with the isBuy extra, and submit fills account and password, taps login
 * and waits past the 正在登录... loading dialog for the tip. A successful login saves the user, posts
 * a UserEvent on the default EventBus and either returns RESULT_OK or, for isBuy, opens
 * VipActivity. The failing paths show the local checks in order, then the server's message, then
 * the network error.
 */
package com.melrivel.putonghua.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.loginAndVip.model.UserEvent;
import com.melrivel.putonghua.util.PasswordCipher;
import com.melrivel.putonghua.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Collects the UserEvents posted on the default EventBus so a test can count them.
     */
    public static class Events {
        final List<UserEvent> received = new ArrayList<>();

        @Subscribe
        public void on(UserEvent event) {
            received.add(event);
        }
    }

    @Before
    public void account() {
        // UserManager is reset with init before each test, which the last test relies on when it
        // checks that nobody is logged in.
        UserManager.getInstance().init();
        backend.register("reader1", "abc123");
    }

    private LoginActivity open(boolean buy) {
        // isBuy picks where a successful login leads: back with RESULT_OK, or on to VipActivity
        // for a non-VIP user.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isBuy", buy)).setup().get();
    }

    private String submit(LoginActivity activity, String account, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return Backend.awaitTip("正在登录...");
    }

    @Test
    public void logsInSavesUserPostsEventAndReturnsOk() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        LoginActivity activity = open(false);
        // agreeLayout ticks the user agreement, which login requires before it contacts the
        // server.
        activity.findViewById(R.id.agreeLayout).performClick();
        submit(activity, "reader1", "abc123");
        // Unregistered straight away, because the default bus outlives the test.
        EventBus.getDefault().unregister(events);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PasswordCipher.encrypt("abc123"), UserManager.getInstance().getCurrentUser().getPassword());
        // Exactly one UserEvent is posted per login.
        assertEquals(1, events.received.size());
        // Without isBuy, login starts no other screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buyFlowOpensVipPageForNonVipUser() throws Exception {
        LoginActivity activity = open(true);
        activity.findViewById(R.id.agreeLayout).performClick();
        submit(activity, "reader1", "abc123");
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondTapBeforeTheReplyLeavesNoLoadingBehind() throws Exception {
        LoginActivity activity = open(false);
        activity.findViewById(R.id.agreeLayout).performClick();
        ((EditText) activity.findViewById(R.id.et_account)).setText("reader1");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong1");
        // The first tap's loading dialog is kept, and submit then taps again before any reply
        // arrives.
        activity.findViewById(R.id.login).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("账号或密码错误", submit(activity, "reader1", "wrong1"));
        // Once the second reply is in, the first loading dialog must be closed too.
        assertFalse(first.isShowing());
    }

    @Test
    public void checksInOrderThenShowsBackendAndNetworkFailures() throws Exception {
        LoginActivity activity = open(false);
        // The checks come in this order: account, password, agreement, then the server.
        assertEquals("请输入账号", submit(activity, "", ""));
        assertEquals("请输入密码", submit(activity, "reader1", ""));
        assertEquals("请阅读并勾选用户协议", submit(activity, "reader1", "abc123"));
        activity.findViewById(R.id.agreeLayout).performClick();
        assertEquals("账号或密码错误", submit(activity, "reader1", "wrong1"));
        backend.server.stop();
        // With the server down the screen shows its own failure text, stays open and leaves the
        // user logged out.
        assertEquals("登录失败", submit(activity, "reader1", "abc124"));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
