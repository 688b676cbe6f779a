/*
 * Shows one of three documents in a WebView, chosen by the "type" extra. Type 2 shows a bundled
 * purchase-notes page, type 0 shows a policy page whose address comes from the server, and any
 * other type shows a bundled user-agreement page. When a page finishes loading, injectPageContent
 * calls JavaScript functions in that page to fill in the company name, the app name, the VIP text
 * for type 2, and an ad notice when AdNoticeState allows it. This relies on the loaded page
 * defining those functions. The policy request ends either in the remote page or in a bundled
 * fallback.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import android.view.View
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdNoticeState
import com.melrivel.putonghua.base.BaseActivity
import com.melrivel.putonghua.loginAndVip.model.ChannelIdConfig
import com.melrivel.putonghua.loginAndVip.model.PolicyInfoModel
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.observers.DisposableObserver
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * 隐私政策、用户协议、购买须知页面
 * type: 0-隐私政策，2-购买须知，其他-用户协议
 */
class PrivacyActivity : BaseActivity() {
    companion object PrivacyLauncher {
        /**
         * 启动隐私政策页面
         * @param context 上下文
         * @param type 页面类型：0-隐私政策，2-购买须知，其他-用户协议
         */
        @JvmStatic
        fun launch(context: Context?, type: Int) {
            // A null context makes the call a no-op instead of failing.
            if (context == null) return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }

        // The default of 0 means an intent without the extra opens the server-fetched privacy
        // policy.
        val type = intent.getIntExtra("type", 0)

        // 配置WebView
        webView.settings.defaultTextEncodingName = "UTF-8"
        // The listener is registered before any loadUrl call below, so the first page load already
        // triggers the injection.
        webView.setOnPageFinishedListener { injectPageContent(type) }

        // 加载不同页面
        when (type) {
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            0 -> {
                // type == 0 时从后台获取隐私政策
                topBar.setTitle("隐私政策")
                // Unlike the other branches, no URL is loaded here yet; loadPolicyInfo loads one
                // once the request ends.
                loadPolicyInfo()
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    /**
     * 从后台获取隐私政策信息
     */
    private fun loadPolicyInfo() {
        // The dialog is dismissed in onComplete or in onError, whichever ends the stream.
        showLoading("加载中...")

        val param = RxHttp.postForm("api/getPolicyInfo")
        param.add("umengid", "com.melrivel.putonghua")
        param.add("channelId", ChannelIdConfig.getValue())

        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity, so the WebView calls inside them run on the UI thread.
        param.asParser<PolicyInfoModel>(PolicyInfoParser())
            .to(RxLife.toMain(this))
            .subscribe(object : DisposableObserver<PolicyInfoModel>() {
                override fun onNext(model: PolicyInfoModel) {
                    println("onNext: $model")
                    if (model.code == 200) {
                        // The path is joined to the base URL, so pageUrl "p.html" loads the base
                        // URL followed by "m/p.html".
                        webView.loadUrl("${RxHttp.baseUrl}m/${model.obj.pageUrl}")
                    } else {
                        // Any code other than 200 falls back to the bundled policy page.
                        webView.loadUrl("file:///android_asset/privacy_policy.html")
                    }
                }

                override fun onComplete() {
                    dismissLoadingDialog()
                    println("onComplete")
                }

                override fun onError(e: Throwable) {
                    println("onError: ${e.printStackTrace()}")
                    // An error ends the stream without onComplete, so the dialog must also be
                    // dismissed here.
                    dismissLoadingDialog()
                    // 出错时使用本地隐私政策
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            })
    }

    /**
     * 注入页面动态内容
     */
    private fun injectPageContent(type: Int) {
        // 设置公司名称
        webView.evaluateJavascript("setCompany('${getString(R.string.company_name)}')") {
            onCompanyScriptResult(it)
        }

        // 设置应用名称
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {
            onAppNameScriptResult(it)
        }

        // 仅购买须知页面需要设置VIP内容
        if (type == 2) {
            // The text goes inside single quotes in the script, so it must contain no single quote
            // or the call breaks.
            val vipDescription = "普通话练习、拼音学习、视频课程、无广告打扰"
            webView.evaluateJavascript("setVipContent('$vipDescription')") {
                onVipScriptResult(it)
            }
        }

        // 设置广告提示内容
        if (AdNoticeState.opNoticeState()) {
            // This is added for every page type, whenever AdNoticeState.opNoticeState() returns
            // true.
            webView.evaluateJavascript(
                "setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。" +
                        "若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，" +
                        "您看到的广告将可能与您的偏好相关度降低')"
            ){
                onNoticeScriptResult(it)
            }
        }
    }

    private fun onCompanyScriptResult(result: String?) {}

    private fun onAppNameScriptResult(result: String?) {}

    private fun onVipScriptResult(result: String?) {}

    private fun onNoticeScriptResult(result: String?) {}

    /**
     * 返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 隐私政策响应解析器
     */
    class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
}
