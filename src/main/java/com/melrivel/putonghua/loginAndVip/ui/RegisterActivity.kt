/*
 * Registers a user either with a typed account and password or through WeChat sign-in. The account
 * path checks the form fields, encrypts the password with PasswordCipher and posts it to
 * api/doRegister with loginType 1. The WeChat path gets an authorization code from
 * WechatLoginHelper, trades it for an access token and openid, fetches the profile, then posts to
 * the same endpoint with loginType 2, falling back to api/dologin when the server answers code 1.
 * Every successful path saves the returned user with the encrypted password, posts a UserEvent,
 * opens VipActivity when isBuy is set and isVip is 0, and then finishes.
 */
package com.melrivel.putonghua.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.melrivel.putonghua.App
import com.melrivel.putonghua.R
import com.melrivel.putonghua.util.PasswordCipher
import com.melrivel.putonghua.util.UserManager
import com.melrivel.putonghua.util.WechatLoginHelper
import com.melrivel.putonghua.activity.PrivacyActivity
import com.melrivel.putonghua.base.BaseActivity
import com.melrivel.putonghua.loginAndVip.model.ApiModel
import com.melrivel.putonghua.loginAndVip.model.UserEvent
import com.melrivel.putonghua.loginAndVip.wechatpay.WechatLoginModel
import com.melrivel.putonghua.loginAndVip.wechatpay.WechatUserInfo
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class RegisterActivity : BaseActivity() {

    /**
     * Set from the "isBuy" intent extra at the end of init. It is forwarded to LoginActivity and
     * checked after a successful registration or login to decide whether to open VipActivity.
     */
    private var isBuy = false

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.ic_common_close, R.id.topbar_left_button).setOnClickListener { finish() }
        topBar.setBackgroundAlpha(0)

        // A RESULT_OK from LoginActivity closes this screen too; any other result code leaves it
        // open.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                finish()
            }
        }

        val button = topBar.addRightTextButton("密码登录", R.id.topbar_right_button)
        button.setTextColor(Color.parseColor("#AEAEAE"))
        button.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            // The listener reads isBuy when clicked, so it forwards the value assigned from the
            // extra at the end of init.
            intent.putExtra("isBuy", isBuy)
            launcher.launch(intent)
        }

        // Registers the app with the WeChat SDK when the screen starts; startWechatLogin
        // separately initialises WechatLoginHelper with the same app id.
        val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")

        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    /**
     * One click handler for all interactive views, chosen by comparing the clicked view with each
     * layout view; an unmatched view does nothing.
     */
    fun registerBtnClick(v: View) {
        if (v == passwordOp) {
            passwordOp.isSelected = !passwordOp.isSelected
            // The button's selected state is the visibility flag: selected shows plain text with
            // the open-eye icon, unselected masks the text again.
            et_password.transformationMethod = if (passwordOp.isSelected) {
                passwordOp.setImageResource(R.mipmap.ic_common_open_eye)
                HideReturnsTransformationMethod.getInstance()
            } else {
                passwordOp.setImageResource(R.mipmap.ic_common_close_eye)
                PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            et_password.setSelection(et_password.length())
        } else if (v == password1Op) {
            password1Op.isSelected = !password1Op.isSelected
            et_password1.transformationMethod = if (password1Op.isSelected) {
                password1Op.setImageResource(R.mipmap.ic_common_open_eye)
                HideReturnsTransformationMethod.getInstance()
            } else {
                password1Op.setImageResource(R.mipmap.ic_common_close_eye)
                PasswordTransformationMethod.getInstance()
            }
            et_password1.setSelection(et_password1.length())
        } else if (v == register) {
            validateAndRegister()
        } else if (v == wechatLogin) {
            startWechatLogin()
        } else if (v == agreeLayout) {
            // The selected state of agree is the consent flag that both validateAndRegister and
            // startWechatLogin check before sending anything.
            agree.isSelected = !agree.isSelected
            agree.setImageResource(if (agree.isSelected) R.mipmap.ic_rule_select else R.mipmap.ic_rule_normal)
        } else if (v == privateRule) {
            PrivacyActivity.launch(this, 0)
        } else if (v == userRule) {
            PrivacyActivity.launch(this, 1)
        }
    }

    /**
     * Consent is required before any WeChat request. On success the returned code starts the
     * token, profile and register chain; error and cancel only show a tip.
     */
    private fun startWechatLogin() {
        if (!agree.isSelected) {
            showErrorTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }
        WechatLoginHelper.init(this, "YOUR_WECHAT_APP_ID")
        WechatLoginHelper.getInstance().login(object : WechatLoginHelper.WechatLoginCallback {
            override fun onSuccess(code: String) {
                fetchWechatToken(code)
            }

            override fun onError() {
                showErrorTip(agreeLayout, "登录失败")
            }

            override fun onCancel() {
                showErrorTip(agreeLayout, "用户取消")
            }
        })
    }

    /**
     * The loading dialog shown here stays up across fetchWechatUserInfo and registerWechatUser,
     * and each failure branch along the chain dismisses it. RxLife.toMain delivers results on the
     * main thread and ties the subscription to this activity's lifecycle.
     */
    private fun fetchWechatToken(code: String) {
        showLoading("正在登录...")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID",
            "YOUR_WECHAT_APP_SECRET",
            code
        )
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                val openid = it.openid
                val token = it.access_token
                fetchWechatUserInfo(openid, token)
            }, {
                dismissLoadingDialog()
                showErrorTip(agreeLayout, "登录失败，请重试")
            })
    }

    private fun fetchWechatUserInfo(openid: String, token: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            token,
            openid
        )
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // WeChat can report a failure in errcode on a response that still parses, so only
                // a null or empty errcode moves on to registration.
                if (it.errcode.isNullOrEmpty()) {
                    registerWechatUser(it)
                } else {
                    dismissLoadingDialog()
                    showErrorTip(agreeLayout, "登录失败，请重试")
                }
            }, {
                dismissLoadingDialog()
                showErrorTip(agreeLayout, "登录失败，请重试")
            })
    }

    /**
     * Uses the openid as the username, and PasswordCipher.encrypt(openid) as the password, with
     * loginType 2 and the WeChat nickname.
     */
    private fun registerWechatUser(userInfo: WechatUserInfo) {
        val accessPassword = PasswordCipher.encrypt(userInfo.openid)

        RxHttp.postForm("api/doRegister")
            .add("appid", "YOUR_APP_ID")
            .add("username", userInfo.openid)
            .add("pwd", accessPassword)
            .add("loginType", "2")
            .add("nickName", userInfo.nickname)
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // The encrypted password is set on the returned user before saving, so the saved
                // user carries the same pwd value that was sent.
                if (it.code == 200) {
                    dismissLoadingDialog()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    user.password = accessPassword
                    UserManager.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserEvent())
                    // VipActivity opens only when isBuy is set and isVip is 0; finish runs either
                    // way.
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else if (it.code == 1) {
                    // The WeChat account is already registered, so log in with it instead
                    loginWithPassword(userInfo.openid, userInfo.openid)
                } else {
                    // Other codes end the chain here. In the code-1 branch above the dialog stays
                    // open because loginWithPassword dismisses it on every outcome.
                    dismissLoadingDialog()
                    if (TextUtils.isEmpty(it.msg)) {
                        showSuccessTip(agreeLayout, "网络异常，请重试！")
                    } else {
                        showSuccessTip(agreeLayout, it.msg)
                    }
                }
            }, {
                dismissLoadingDialog()
                showSuccessTip(agreeLayout, "网络异常，请重试！")
            })
    }

    /**
     * Checks stop at the first failure and show a single tip, in this order: account non-empty and
     * at least 6 characters, password non-empty and at least 6, the repeat equal, then consent.
     * For example account "abc12" (5 characters) stops at the length check even if the passwords
     * differ.
     */
    private fun validateAndRegister() {
        val account = et_account.text.toString()
        if (account.isEmpty()) {
            showErrorTip(agreeLayout, "请输入账号")
            return
        } else if (account.length < 6) {
            showErrorTip(agreeLayout, "账号的长度不能少于6个字符")
            return
        }
        val password = et_password.text.toString()
        if (password.isEmpty()) {
            showErrorTip(agreeLayout, "请输入密码")
            return
        } else if (password.length < 6) {
            showErrorTip(agreeLayout, "密码的长度不能少于6个字符")
            return
        } else {
            val repeat = et_password1.text.toString()
            // Exact string comparison; the repeat is compared only after the first password has
            // passed both of its checks.
            if (password != repeat) {
                showErrorTip(agreeLayout, "密码不一致")
                return
            }
        }
        if (!agree.isSelected) {
            showErrorTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }
        registerAccount(account, password)
    }

    /**
     * Posts the account with loginType 1, sending the password only in its
     * PasswordCipher-encrypted form.
     */
    private fun registerAccount(account: String, password: String) {
        showLoading("请稍后...")
        val accessPassword =
            PasswordCipher.encrypt(password)

        RxHttp.postForm("api/doRegister")
            .add("appid", "YOUR_APP_ID")
            .add("username", account)
            .add("pwd", accessPassword)
            .add("loginType", "1")
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Dismissed before branching, so every server reply closes the dialog.
                dismissLoadingDialog()
                if (it.code == 200) {
                    Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    user.password = accessPassword
                    UserManager.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserEvent())
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else if (it.code == 1) {
                    showSuccessTip(agreeLayout, "账号已存在")
                } else {
                    if (TextUtils.isEmpty(it.msg)) {
                        showSuccessTip(agreeLayout, "网络异常，请重试！")
                    } else {
                        showSuccessTip(agreeLayout, it.msg)
                    }
                }
            }, {
                dismissLoadingDialog()
                showSuccessTip(agreeLayout, "网络异常，请重试！")
            })
    }

    /**
     * Called only from the WeChat fallback, where account and password are both the openid. It
     * encrypts the password in the same way as registerWechatUser before sending it.
     */
    private fun loginWithPassword(account: String, password: String) {
        val accessPassword =
            PasswordCipher.encrypt(password)

        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", account)
            .add("pwd", accessPassword)
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Closes the dialog opened in fetchWechatToken, which stays open through the
                // code-1 fallback.
                dismissLoadingDialog()
                if (it.code == 200) {
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    user.password = accessPassword
                    UserManager.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserEvent())
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else {
                    if (TextUtils.isEmpty(it.msg)) {
                        showSuccessTip(agreeLayout, "网络异常，请重试！")
                    } else {
                        showSuccessTip(agreeLayout, it.msg)
                    }
                }
            }, {
                dismissLoadingDialog()
                showSuccessTip(agreeLayout, "登录失败")
            })
    }

    companion object {
        @JvmStatic
        fun launch(context: Context?, isBuy: Boolean) {
            context?.apply {
                startActivity<RegisterActivity>("isBuy" to isBuy)
            }
        }
    }
}
