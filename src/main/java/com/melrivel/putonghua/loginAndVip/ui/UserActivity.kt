/*
 * Shows the logged-in user's name and VIP state, and opens the password change screen on tap.
 */
package com.melrivel.putonghua.loginAndVip.ui

import com.melrivel.putonghua.R
import com.melrivel.putonghua.base.BaseActivity
import com.melrivel.putonghua.util.UserManager
import kotlinx.android.synthetic.main.activity_user.*
import org.jetbrains.anko.startActivity

/**
 * The logged-in user, and the way to change the password.
 */
class UserActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_user

    override fun init() {
        topBar.setTitle("个人信息")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Without a current user the screen closes before any view is filled.
        val user = UserManager.getInstance().currentUser ?: return finish()
        // Login type "1" shows the username; any other type shows the nickname.
        tv_user_name.text = if ("1" == user.loginType) user.username else user.nickName
        // Any isVip value other than 0 shows as a VIP member.
        tv_vip_state.text = if (user.isVip == 0) "普通用户" else "VIP会员"
        tv_change_password.setOnClickListener { startActivity<ChangePasswordActivity>() }
    }
}
