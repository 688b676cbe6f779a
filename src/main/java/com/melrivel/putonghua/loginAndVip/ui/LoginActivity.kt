/*
 * Signs a user in with an account name and a password. The form needs a non-empty account, a
 * non-empty password and a ticked agreement box, and it is then posted to api/dologin with the
 * encrypted password and the app's package name. On code 200 the returned user is saved with the
 * encrypted password, a UserEvent is posted on EventBus, and the activity finishes with RESULT_OK.
 * When the activity was started with the isBuy extra set to true, a user whose isVip is 0 is also
 * sent to VipActivity.
 */
package com.melrivel.putonghua.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.melrivel.putonghua.App
import com.melrivel.putonghua.R
import com.melrivel.putonghua.util.PasswordCipher
import com.melrivel.putonghua.util.UserManager
import com.melrivel.putonghua.activity.PrivacyActivity
import com.melrivel.putonghua.base.BaseActivity
import com.melrivel.putonghua.loginAndVip.model.ApiModel
import com.melrivel.putonghua.loginAndVip.model.UserEvent
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.login_activity.*
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class LoginActivity : BaseActivity() {
    /**
     * Read once in init from the "isBuy" extra; it stays false when the extra is absent.
     */
    private var isBuyFlow = false
    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.icon_arrow_back, R.id.topbar_left_change_test)
            .setOnClickListener { finishOnClick(it) }
        topBar.setBackgroundAlpha(0)
        isBuyFlow = intent.getBooleanExtra("isBuy", false)

    }

    fun loginBtnClick(v: View) {
        when (v) {
            passwordOp -> {
                passwordOp.isSelected = !passwordOp.isSelected
                if (passwordOp.isSelected) {
                    passwordOp.setImageResource(R.mipmap.icon_eye_open)
                    et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    passwordOp.setImageResource(R.mipmap.icon_eye_close)
                    et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_password.setSelection(et_password.text.length)
            }
            login -> {
                validateAndSubmit()
            }

            // The agree image's selected state is the only record of consent; validateAndSubmit
            // reads it before logging in.
            agreeLayout -> {
                agree.isSelected = !agree.isSelected
                val isSelected = agree.isSelected
                agree.setImageResource(if (isSelected) R.mipmap.icon_agree_open else R.mipmap.icon_agree_close)

            }
            privateRule -> {
                PrivacyActivity.launch(this, 0)
            }
            userRule -> {
                PrivacyActivity.launch(this, 1)
            }
        }
    }

    /**
     * Stops at the first failing check, in this order: empty account, empty password, agreement
     * not ticked. Each check shows its tip on agreeLayout. For example, a blank account with the
     * box unticked shows only the account tip.
     */
    private fun validateAndSubmit() {
        val account = et_account.text.toString()
        if (account.isEmpty()) {
            showErrorTip(agreeLayout, "请输入账号")
            return
        }

        val password = et_password.text.toString()
        if (password.isEmpty()) {
            showErrorTip(agreeLayout, "请输入密码")
            return
        }
        if (!agree.isSelected) {
            showErrorTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }

        requestLogin(account, password)
    }

    private fun requestLogin(account: String, plainPassword: String) {
        showLoading("正在登录...")
        // Encrypted once; the same string is sent as pwd and stored on the saved user.
        val encryptedPwd = PasswordCipher.encrypt(plainPassword)
        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", account)
            .add("pwd", encryptedPwd)
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { response ->
                    onLoginResult(encryptedPwd, response)
                },
                { throwable ->
                    onLoginError(throwable)
                }
            )
    }

    /**
     * Anything other than code 200 shows the server message, or a fixed network-error text when
     * the message is null or empty.
     */
    private fun onLoginResult(encryptedPwd: String, response: ApiModel) {
        dismissLoadingDialog()
        if (response.code == 200) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user = response.obj
            user.password = encryptedPwd
            // The user is saved before UserEvent is posted, so the stored user is already in place
            // when the event goes out.
            UserManager.getInstance().saveUser(user)
            EventBus.getDefault().post(UserEvent())
            // VipActivity opens only in the buy flow and only when isVip equals 0. Either way,
            // setResult and finish still run, so the login screen always closes on success.
            if (isBuyFlow && user.isVip == 0) {
                startActivity(Intent(this, VipActivity::class.java))
            }
            setResult(RESULT_OK)
            finish()
        } else {
            showSuccessTip(
                agreeLayout,
                if (TextUtils.isEmpty(response.msg)) "网络异常，请重试！" else response.msg
            )
        }
    }

    /**
     * Covers any thrown request or parsing error; only a fixed failure text is shown.
     */
    private fun onLoginError(throwable: Throwable) {
        dismissLoadingDialog()
        showSuccessTip(agreeLayout, "登录失败")
    }

    private fun finishOnClick(view: View) {
        finish()
    }
}
