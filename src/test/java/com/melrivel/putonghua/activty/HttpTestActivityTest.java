/*
 * Checks the HTTP test screen's two buttons against a local OutsideServer that serves from a
 * temporary folder. The GET and POST replies are shown as JSON text, and a failure shows a fixed
 * message. RxHttpConfig.outsideUrl is static, so each test sets it and stop resets it to empty and
 * stops any server.
 */
package com.melrivel.putonghua.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.Screens;
import com.melrivel.putonghua.pinyin.RxHttpConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import outside.OutsideServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTestActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OutsideServer outside;

    @After
    public void stop() {
        RxHttpConfig.outsideUrl = "";
        if (outside != null) outside.stop();
    }

    /**
     * Clicks the button, then waits until the result view has text; callers clear it between
     * presses so the wait sees the new reply.
     */
    private static String press(HttpTestActivity activity, int button) throws InterruptedException {
        TextView result = activity.findViewById(R.id.result);
        activity.findViewById(button).performClick();
        Screens.await(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void getAndPostShowTheirRepliesAsJson() throws Exception {
        // Port 0 is passed, and url() then gives the address the screen should call.
        outside = new OutsideServer(0, folder.getRoot());
        outside.start();
        RxHttpConfig.outsideUrl = outside.url();
        HttpTestActivity activity = Robolectric.buildActivity(HttpTestActivity.class).setup().get();
        String channels = press(activity, R.id.get);
        assertTrue(channels, channels.startsWith("{\"Data\":[{\"id\":4090,\"title\":\"普通话水平测试\"}"));
        ((TextView) activity.findViewById(R.id.result)).setText("");
        String dialogs = press(activity, R.id.post);
        assertTrue(dialogs, dialogs.startsWith("{\"code\":0,\"msg\":\"ok\",\"data\":[\"你好"));
    }

    @Test
    public void failureShowsRequestFailed() throws Exception {
        // An address where the request is expected to fail.
        RxHttpConfig.outsideUrl = "http://127.0.0.1:9/";
        HttpTestActivity activity = Robolectric.buildActivity(HttpTestActivity.class).setup().get();
        assertEquals("请求失败", press(activity, R.id.get));
    }
}
