/*
 * Builds the about screen through its full lifecycle. It checks the version label and the top bar
 * title, then checks that the bar's back button finishes the activity.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void showsTitleAndVersionAndBackCloses() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.2.2", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals("关于我们", topBar.getTopBar().getTitleView().getText().toString());
        // The back button's id comes from QMUI's own resources, not the app's R.
        activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
