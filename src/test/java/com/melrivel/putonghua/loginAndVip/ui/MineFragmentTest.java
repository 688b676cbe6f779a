/*
 * Tests the Mine tab, page 3 of MainActivity: the header name and VIP icon, the list rows and what
 * each opens, the study-time text refreshed through a Handler, and the personal-recommendation
 * row. Each test starts logged out, and openMine starts MainActivity through TabsTest and selects
 * tab 3. row scrolls to a position and idles the looper so RecyclerView binds that row before its
 * holder is read. tapRow clicks that holder's view and returns the intent it started.
 */
package com.melrivel.putonghua.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.AboutUsActivity;
import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.activity.PrivacyActivity;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.ad.AdNoticeState;
import com.melrivel.putonghua.fragment.TabsTest;
import com.melrivel.putonghua.loginAndVip.model.UserEvent;
import com.melrivel.putonghua.loginAndVip.model.UserModel;
import com.melrivel.putonghua.util.UserManager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity activity;

    @Before
    public void loggedOut() {
        // saveUser(null) clears the current user, so the screen opens logged out.
        UserManager.getInstance().saveUser(null);
    }

    private void openMine() throws Exception {
        activity = TabsTest.start();
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(3);
        // Idling lets the tab switch and the fragment's views settle before they are read.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.recycler_mine);
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private RecyclerView.ViewHolder row(int position) {
        rows().scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so 100 ms
        // of looper time lets the scroll take effect first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows().findViewHolderForAdapterPosition(position);
    }

    private Intent tapRow(int position) {
        row(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String name() {
        return ((TextView) activity.findViewById(R.id.tv_personal)).getText().toString();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutEntriesLeadToRegisterOrTheirPages() throws Exception {
        openMine();
        assertEquals("登录/注册", name());
        // Logged out, the name opens login with isBuy false and the VIP icon opens it with isBuy
        // true; each default passed to getBooleanExtra is the opposite value, so a missing extra
        // fails.
        assertFalse(tap(R.id.tv_personal).getBooleanExtra("isBuy", true));
        assertTrue(tap(R.id.iv_vip).getBooleanExtra("isBuy", false));
        // Rows 0 and 2 need an account and send the user to RegisterActivity; rows 3 and 4 carry
        // type 0 and 1, and row 4 is PrivacyActivity.
        assertEquals(RegisterActivity.class.getName(), screen(tapRow(0)));
        assertEquals(AboutUsActivity.class.getName(), screen(tapRow(1)));
        assertEquals(RegisterActivity.class.getName(), screen(tapRow(2)));
        assertEquals(0, tapRow(3).getIntExtra("type", -1));
        Intent agreement = tapRow(4);
        assertEquals(PrivacyActivity.class.getName(), screen(agreement));
        assertEquals(1, agreement.getIntExtra("type", -1));
    }

    @Test
    public void loginShowsTheNameOpensUserPagesAndStartsTheTaskShownEveryThreeSeconds() throws Exception {
        openMine();
        UserModel user = new UserModel();
        user.setUsername("reader1");
        user.setNickName("小读");
        // Login type 2 shows the nickname and type 1 the username; after each posted UserEvent the
        // tab shows the user as changed.
        user.setLoginType("2");
        UserManager.getInstance().saveUser(user);
        EventBus.getDefault().post(new UserEvent());
        assertEquals("小读", name());
        user.setLoginType("1");
        EventBus.getDefault().post(new UserEvent());
        assertEquals("reader1", name());
        assertEquals(UserActivity.class.getName(), screen(tap(R.id.tv_personal)));
        assertEquals(VipActivity.class.getName(), screen(tap(R.id.iv_vip)));
        assertEquals(UserActivity.class.getName(), screen(tapRow(0)));

        // Before row 2 is tapped, the status stays empty even after a three-second refresh period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", taskState());
        // Tapping row 2 starts the task; the next three-second refresh shows 0 minutes, and 60 s
        // later it shows 1 minute.
        tapRow(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已学习0分钟", taskState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("已学习1分钟", taskState());
    }

    @Test
    public void destroyingTheScreenStopsTheRefresh() throws Exception {
        ActivityController<MainActivity> controller = TabsTest.build();
        activity = controller.get();
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(3);
        ShadowLooper.idleMainLooper();
        MineFragment mine = (MineFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MineFragment).findFirst().get();
        // refreshHandler is private, so it is read by reflection; the test checks that a message
        // with code 258 is queued while the screen lives.
        Handler refresh = ReflectionHelpers.getField(mine, "refreshHandler");
        assertTrue(refresh.hasMessages(258));
        // Destroying the activity must leave no message 258 queued.
        controller.destroy();
        assertFalse(refresh.hasMessages(258));
    }

    private String taskState() {
        return ((TextView) row(2).itemView.findViewById(R.id.tv_mine_status)).getText().toString();
    }

    @Test
    public void personalRecommendRowFlipsItsIconAndTheStoredFlag() throws Exception {
        TabsTest.adsOn();
        // Recommendation starts on, so the first tap turns it off and the second turns it back on.
        AdNoticeState.setPersonalRecommend(true);
        openMine();
        // With ads on there are six rows, the sixth being the recommendation toggle; with ads
        // disabled there are five.
        assertEquals(6, rows().getAdapter().getItemCount());
        tapRow(5);
        assertFalse(AdNoticeState.isPersonalRecommend());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        ImageView icon = row(5).itemView.findViewById(R.id.iv_mine_icon);
        // The off state shows icon_mine_ad_close, checked through the resource the drawable was
        // created from.
        assertEquals(R.mipmap.icon_mine_ad_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tapRow(5);
        assertTrue(AdNoticeState.isPersonalRecommend());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());

        // adDisabled is static, so it is set back to false at the end for later tests.
        AdConfig.adDisabled = true;
        openMine();
        assertEquals(5, rows().getAdapter().getItemCount());
        AdConfig.adDisabled = false;
    }
}
