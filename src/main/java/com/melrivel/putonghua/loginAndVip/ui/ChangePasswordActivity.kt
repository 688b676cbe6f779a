/*
 * Lets the signed-in user change their password from three password fields: the old one, the new
 * one and a confirmation. A click on the update button runs validateAndSubmit, then
 * requestPasswordChange, and the response goes to onPasswordChanged or, if the request throws, to
 * onPasswordChangeError. The loading dialog shown before the request is dismissed in both
 * callbacks. On success the user object from the response is saved through UserManager, with its
 * password set to the encrypted new password, and the screen closes.
 */
package com.melrivel.putonghua.loginAndVip.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.melrivel.putonghua.R
import com.melrivel.putonghua.util.PasswordCipher
import com.melrivel.putonghua.util.UserManager
import com.melrivel.putonghua.base.BaseActivity
import com.melrivel.putonghua.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.change_password_activity.*
import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.change_password_activity
    }

    override fun init() {
        topBar.setTitle("修改密码")
        topBar.addLeftImageButton(R.mipmap.icon_arrow_back, R.id.topbar_left_change_test)
            .setOnClickListener { finishOnClick(it) }
        topBar.setBackgroundAlpha(0)

    }

    /**
     * Picks the action by comparing v with the synthetic views. For each eye button, its selected
     * state is the only record of whether that field is shown as plain text, so every click flips
     * the state and then sets the matching icon and transformation.
     */
    fun onItemBtnClick(v: View) {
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
                // Puts the cursor back at the end of the text after the transformation changes, so
                // typing goes on from the end.
                et_password.setSelection(et_password.text.length)
            }
            password1Op -> {
                password1Op.isSelected = !password1Op.isSelected
                if (password1Op.isSelected) {
                    password1Op.setImageResource(R.mipmap.icon_eye_open)
                    et_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    password1Op.setImageResource(R.mipmap.icon_eye_close)
                    et_password1.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_password1.setSelection(et_password1.text.length)
            }
            password2Op -> {
                password2Op.isSelected = !password2Op.isSelected
                if (password2Op.isSelected) {
                    password2Op.setImageResource(R.mipmap.icon_eye_open)
                    et_password2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    password2Op.setImageResource(R.mipmap.icon_eye_close)
                    et_password2.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_password2.setSelection(et_password2.text.length)
            }
            updatePassword -> {
                validateAndSubmit()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own tip on topBar. The
     * order is: old password empty, new password empty, new password shorter than 6 characters,
     * then the confirmation not matching. For example, a new password "abc12" (length 5) fails the
     * length check even when the confirmation matches. The old password gets only the empty check.
     */
    private fun validateAndSubmit() {
        val oldPwd = et_password.text.toString()
        if (oldPwd.isEmpty()) {
            showErrorTip(topBar, "请输入旧密码")
            return
        }

        val newPwd = et_password1.text.toString()
        if (newPwd.isEmpty()) {
            showErrorTip(topBar, "请输入新密码")
            return
        }
        if (newPwd.length < 6) {
            showErrorTip(topBar, "新密码的长度不能少于6个字符")
            return
        }

        // The strings are compared exactly, so a confirmation that differs only by a space or by
        // letter case is rejected.
        if (et_password2.text.toString() != newPwd) {
            showErrorTip(topBar, "密码不一致")
            return
        }

        requestPasswordChange(oldPwd, newPwd)
    }

    private fun requestPasswordChange(oldPlainPassword: String, newPlainPassword: String) {
        showLoading("请稍后...")
        // Encrypted once and reused: the same value is sent as newPsw and later stored on the
        // saved user.
        val encryptedNewPwd = PasswordCipher.encrypt(newPlainPassword)
        // Reads the username from UserManager's current user, so this screen relies on a user
        // already being saved. RxLife.toMain delivers both callbacks on the main thread and ties
        // the subscription to this activity's lifecycle.
        RxHttp.postForm("api/updatePsw")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserManager.getInstance().currentUser.username)
            .add("oldPsw", PasswordCipher.encrypt(oldPlainPassword))
            .add("newPsw", encryptedNewPwd)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { response ->
                    onPasswordChanged(encryptedNewPwd, response)
                },
                { throwable ->
                    onPasswordChangeError(throwable)
                }
            )
    }

    /**
     * Only code 200 counts as success. Otherwise the server message is shown, or a fixed
     * network-error text when msg is null or empty.
     */
    private fun onPasswordChanged(encryptedNewPwd: String, response: ApiModel) {
        dismissLoadingDialog()
        if (response.code == 200) {
            Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show()
            // The user returned by the server gets the encrypted new password before saving, so
            // the stored user holds the same value that was sent.
            val updatedUser = response.obj.apply {
                password = encryptedNewPwd
            }
            UserManager.getInstance().saveUser(updatedUser)
            finish()
        } else {
            showSuccessTip(
                topBar,
                if (TextUtils.isEmpty(response.msg)) "网络异常，请重试！" else response.msg
            )
        }
    }

    /**
     * Reached for any error in the request or in parsing the response; the throwable's details are
     * not shown to the user.
     */
    private fun onPasswordChangeError(throwable: Throwable) {
        dismissLoadingDialog()
        showSuccessTip(topBar, "密码修改失败")
    }

    private fun finishOnClick(view: View) {
        finish()
    }
}
