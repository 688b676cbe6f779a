/*
 * A JUnit rule that, before each test, starts a BackendServer on a free port over a fresh
 * temporary folder and points RxHttp.baseUrl at it, then stops the server and deletes the folder
 * afterwards. register posts a form to api/doRegister with the password passed through
 * PasswordCipher.encrypt and blocks until the reply arrives. awaitTip and latestTip read the text
 * of the newest dialog, so tests can wait for a screen's answer.
 */
package com.melrivel.putonghua.loginAndVip.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrivel.putonghua.activity.Screens;
import com.melrivel.putonghua.loginAndVip.model.ApiModel;
import com.melrivel.putonghua.util.PasswordCipher;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import rxhttp.wrapper.param.RxHttp;

/** The backend stand-in on a free port for one test, and waits for the screens' answers. */
public class Backend extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // The folder is created and deleted by hand, since the inner TemporaryFolder is not
        // registered as a rule itself.
        folder.create();
        server = new BackendServer(0, folder.getRoot());
        server.start();
        // RxHttp.baseUrl is static, so every request in the test goes to this server.
        RxHttp.baseUrl = server.url();
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    public ApiModel register(String username, String password) {
        // blockingFirst waits for the reply on the calling thread, so the account exists before
        // the test goes on.
        return RxHttp.postForm("api/doRegister").add("username", username).add("pwd", PasswordCipher.encrypt(password))
                .add("loginType", "1").asClass(ApiModel.class).blockingFirst();
    }

    /** Waits for the loading dialog to give way, then gives the tip shown last. */
    public static String awaitTip(String loading) throws InterruptedException {
        // Polls until the newest dialog shows something other than the loading text; no dialog at
        // all (null) also ends the wait.
        Screens.await(() -> !loading.equals(latestTip()));
        return latestTip();
    }

    public static String latestTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : text(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first, returning the first TextView's text found, or null when the tree has none.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
