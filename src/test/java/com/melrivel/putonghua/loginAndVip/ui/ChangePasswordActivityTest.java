/*
 * Tests ChangePasswordActivity against the Backend rule. Before each test it registers reader1
 * with password old123, saves that user as current in UserManager and opens the screen. submit
 * fills the old, new and repeat fields, taps update and waits until the 请稍后... loading dialog
 * gives way to a tip, which it returns.
 */
package com.melrivel.putonghua.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.util.PasswordCipher;
import com.melrivel.putonghua.util.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public Backend backend = new Backend();
    private ChangePasswordActivity activity;

    @Before
    public void loggedIn() {
        UserManager.getInstance().saveUser(backend.register("reader1", "old123").getObj());
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private String submit(String old, String pwd, String repeat) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_password1)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_password2)).setText(repeat);
        activity.findViewById(R.id.updatePassword).performClick();
        return Backend.awaitTip("请稍后...");
    }

    @Test
    public void changesPasswordAndSavesUser() throws Exception {
        // Success finishes the screen and stores the new password in its encrypted form.
        submit("old123", "new456", "new456");
        assertTrue(activity.isFinishing());
        assertEquals(PasswordCipher.encrypt("new456"), UserManager.getInstance().getCurrentUser().getPassword());
    }

    @Test
    public void checksInOrderAndShowsPasswords() throws Exception {
        // The checks run in a fixed order, old password first; each call fixes the previous
        // complaint to expose the next one.
        assertEquals("请输入旧密码", submit("", "", ""));
        assertEquals("请输入新密码", submit("old123", "", ""));
        // Five characters is one short of the six-character minimum.
        assertEquals("新密码的长度不能少于6个字符", submit("old123", "abc12", "abc12"));
        // The repeat differs only by a trailing space, and the comparison does not ignore it.
        assertEquals("密码不一致", submit("old123", "abc123", "abc123 "));
        // password1Op switches the new-password field to plain text.
        activity.findViewById(R.id.password1Op).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.et_password1)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongOldPasswordShowsBackendMessageAndNetworkErrorItsOwn() throws Exception {
        // A wrong old password brings back the server's own message.
        assertEquals("旧密码错误", submit("bad123", "new456", "new456"));
        // With the server stopped the request fails, and the screen shows its own failure text and
        // stays open.
        backend.server.stop();
        assertEquals("密码修改失败", submit("old123", "new789", "new789"));
        assertFalse(activity.isFinishing());
    }
}
