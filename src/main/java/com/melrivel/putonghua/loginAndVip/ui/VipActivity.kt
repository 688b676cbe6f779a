/*
 * VIP purchase screen. The notice link opens PrivacyActivity with page 2, and the buy button runs
 * Billing.purchase for the current user. On payment the user is saved as VIP and a UserEvent is
 * posted.
 */
package com.melrivel.putonghua.loginAndVip.ui

import android.widget.Toast
import billing.Billing
import com.melrivel.putonghua.R
import com.melrivel.putonghua.activity.PrivacyActivity
import com.melrivel.putonghua.base.BaseActivity
import com.melrivel.putonghua.loginAndVip.model.UserEvent
import com.melrivel.putonghua.util.UserManager
import kotlinx.android.synthetic.main.activity_vip.*
import org.greenrobot.eventbus.EventBus

/**
 * The VIP offer: its benefits, the purchase notice and the purchase.
 */
class VipActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun init() {
        topBar.setTitle("会员中心")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tv_vip_notice.setOnClickListener { PrivacyActivity.launch(this, 2) }
        btn_buy.setOnClickListener { buyVip() }
    }

    private fun buyVip() {
        // Without a logged-in user the button does nothing.
        val user = UserManager.getInstance().currentUser ?: return
        Billing.purchase("vip") { paid ->
            if (paid) {
                user.isVip = 1
                UserManager.getInstance().saveUser(user)
                // Posted after saving, so listeners that read UserManager already see isVip set to
                // 1.
                EventBus.getDefault().post(UserEvent())
                Toast.makeText(this, "开通成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                showErrorTip(btn_buy, "支付未完成")
            }
        }
    }
}
