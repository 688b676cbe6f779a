/*
 * Builds the "mine" screen: the user's name (or a login/register prompt) and a menu whose rows are
 * identified by mipmap icon ids, each tap opening a page or the registration flow when nobody is
 * logged in. lazyInit does the setup: it registers for UserEvent, fills the name, builds the
 * adapter and starts the handler loop. Tapping clock-in as a logged-in user starts a task and sets
 * autoRefresh, so later handler ticks query MineDataManager and pass the status to the adapter.
 * onDestroy stops the loop by clearing the handler's queue.
 */
package com.melrivel.putonghua.loginAndVip.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrivel.putonghua.R
import com.melrivel.putonghua.util.UserManager
import com.melrivel.putonghua.activity.AboutUsActivity
import com.melrivel.putonghua.activity.PrivacyActivity
import com.melrivel.putonghua.ad.AdNoticeState
import com.melrivel.putonghua.adapter.LoginMineAdapter
import com.melrivel.putonghua.data.MineDataManager
import com.melrivel.putonghua.base.BaseFragment
import com.melrivel.putonghua.loginAndVip.model.UserEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    /**
     * Starts false and becomes true only from the clock-in row; the shown code never sets it back
     * to false.
     */
    private var autoRefresh = false
    /**
     * Runs on the main looper and re-posts itself every 3000 ms until the fragment is destroyed.
     * The status query only runs once autoRefresh is set and the adapter exists.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        fun scheduleRefresh(): Boolean {
            // The 3000 ms delay means the first status query comes about three seconds after
            // lazyInit or after the previous tick, not right away.
            return sendEmptyMessageDelayed(258, 3000L)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (autoRefresh && mineAdapter != null) {
                MineDataManager.getInstance().queryState {
                    mineAdapter!!.updateStatus(it)
                }
            }
            scheduleRefresh()
        }
    }


    private var mineAdapter: LoginMineAdapter? = null

    /**
     * Logged-in users go to UserActivity; otherwise registration is launched with false, while
     * openVipPage passes true.
     */
    private fun openUserPage() {
        if (UserManager.getInstance().isLogin()) {
            requireActivity().startActivity<UserActivity>()
        } else {
            RegisterActivity.launch(context, false)
        }
    }

    private fun openVipPage() {
        if (UserManager.getInstance().isLogin()) {
            requireActivity().startActivity<VipActivity>()
        } else {
            RegisterActivity.launch(context, true)
        }
    }

    private fun onPersonalClick(view: View) {
        openUserPage()
    }

    private fun onVipClick(view: View) {
        openVipPage()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem returns the row's icon resource, so the same id is both the drawn icon and the
        // action key; an id with no branch does nothing.
        when (mineAdapter!!.getItem(position)) {
            R.mipmap.icon_mine_user -> {
                openUserPage()
            }
            R.mipmap.icon_mine_about -> {
                requireActivity().startActivity<AboutUsActivity>()

            }
            R.mipmap.icon_mine_clock_in -> {
                if (UserManager.getInstance().isLogin()) {
                    MineDataManager.getInstance().startTask()
                    autoRefresh = true
                } else {
                    RegisterActivity.launch(mContext, false)
                }

            }
            R.mipmap.icon_mine_privacy -> {
                PrivacyActivity.launch(activity, 0)


            }
            R.mipmap.icon_mine_protocol -> {
                PrivacyActivity.launch(activity, 1)
            }
            // Both ad icons lead to the same toggle, and the branch follows the stored
            // AdNoticeState flag, not the icon tapped. Example: if the flag is true, the row
            // switches to the close icon, the flag becomes false and a "turned off" toast appears.
            R.mipmap.icon_mine_ad_open, R.mipmap.icon_mine_ad_close -> {

                if (AdNoticeState.isPersonalRecommend()) {
                    mineAdapter!!.setData(position, R.mipmap.icon_mine_ad_close)

                    AdNoticeState.setPersonalRecommend(false)
                    Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                } else {
                    mineAdapter!!.setData(position, R.mipmap.icon_mine_ad_open)

                    AdNoticeState.setPersonalRecommend(true)

                    Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    private fun updateUserName() {
        if (UserManager.getInstance().isLogin()) {
            val user = UserManager.getInstance().getCurrentUser()
            // A loginType of "1" shows the account username; any other value shows the nickname.
            val username = if ("1" == user.loginType) {
                user.username
            } else {
                user.nickName
            }
            userNameView().text = username
        } else {
            userNameView().text = "登录/注册"
        }
    }

    private fun userNameView(): TextView {
        return requireView().findViewById(R.id.tv_personal)
    }

    /**
     * MAIN thread mode lets the TextView be updated safely for a UserEvent posted from any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateUserName()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }


    override fun lazyInit() {
        // Registering before the first updateUserName means any later UserEvent refreshes the
        // label again.
        registerEventBus()
        updateUserName()
        requireView().findViewById<TextView>(R.id.tv_personal).setOnClickListener {
            onPersonalClick(
                it
            )
        }

        requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener { onVipClick(it) }
        // Menu entries, identified by their icon resources
        val list = mutableListOf(
            R.mipmap.icon_mine_user,
            R.mipmap.icon_mine_about,
            R.mipmap.icon_mine_clock_in,
            R.mipmap.icon_mine_privacy,
            R.mipmap.icon_mine_protocol,
        )
        // The ad row is added last and only when opNoticeState is true, so with it the list has
        // six rows and the toggle sits at position 5. Its starting icon reflects the current
        // preference.
        if (AdNoticeState.opNoticeState()) {
            list.add(if (AdNoticeState.isPersonalRecommend()) R.mipmap.icon_mine_ad_open else R.mipmap.icon_mine_ad_close)
        }
        mineAdapter = LoginMineAdapter(list)

        mineAdapter!!.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter, view, position
            )
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_mine)
        recyclerView.layoutManager = LinearLayoutManager(context)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.adapter = mineAdapter
        refreshHandler.scheduleRefresh()
    }

    override fun onDestroy() {
        // Clearing the queue before super.onDestroy keeps a pending tick from running, and posting
        // again, after the fragment is gone.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
