/*
 * Shows the privacy consent screen before the app's web content. If consent is already stored
 * under Constant.AGREE_PRIVACY, it opens WebViewActivity with the R.string.url address and
 * finishes at once. Otherwise the agree button does the same after storing true under that key,
 * and the disagree button only finishes. The text view is built from plain text plus two clickable
 * titles that open the user agreement and privacy policy pages.
 */
package com.renvatia.book.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.frame.baselibrary.ui.BaseActivity
import com.frame.baselibrary.util.SPUtils
import com.renvatia.book.Constant
import com.renvatia.book.R

/**
 * 弹出隐私协议页面
 */

class PrivacyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen is set before the layout is inflated, so the content is laid out without the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_privacy)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // finish() only schedules closing, so initView and initListener below still run for the
        // short time the screen exists.
        if(SPUtils.getInstance().getBoolean(Constant.AGREE_PRIVACY)){
            WebViewActivity.startActivity(this@PrivacyActivity,resources.getString(R.string.url))
            this@PrivacyActivity.finish()
        }
        initView()
        initListener()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btAgree).setOnClickListener {
            WebViewActivity.startActivity(this@PrivacyActivity,resources.getString(R.string.url))
            SPUtils.getInstance().put(Constant.AGREE_PRIVACY,true)
            this@PrivacyActivity.finish()
        }

        findViewById<Button>(R.id.btUnAgree).setOnClickListener { this@PrivacyActivity.finish() }

    }

    private fun initView() {
        findViewById<TextView>(R.id.tvPrivacy).append("\t\t\t\t欢迎使用预定系统级APP为了保护您的合法权益，请您务必仔细阅读井充分理解")
        val userAgreement = SpannableString("《用户协议》")
        //设置部分文字点击事件
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startActivity(this@PrivacyActivity,"http://app.portal.example/book_dist_mobile/agreement")
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colors the link text blue and removes the underline that ClickableSpan draws by
                // default.
                ds.color = resources.getColor(R.color.text_blue)
                ds.isUnderlineText = false
            }
        }
        // The span covers the whole title from index 0 to its length, so any tap on it opens the
        // agreement page.
        userAgreement.setSpan(clickableSpan, 0, userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvPrivacy).append(userAgreement)
        findViewById<TextView>(R.id.tvPrivacy).append("及")
        val privacyAgreement = SpannableString("《隐私协议》")
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startActivity(this@PrivacyActivity,"http://app.portal.example/book_dist_mobile/privacy-policy")
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.text_blue)
                ds.isUnderlineText = false
            }
        }
        // userAgreement.length equals privacyAgreement.length, six characters each, so this span
        // also covers the whole privacy title.
        privacyAgreement.setSpan(clickableSpan1, 0, userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvPrivacy).append(privacyAgreement)
        findViewById<TextView>(R.id.tvPrivacy).append("相关内容，若您对上述内容有任何建议或疑问，请通过公示的联系方式联系我们。")
        // Without LinkMovementMethod the text view passes no touches to the ClickableSpans, and
        // their onClick never runs.
        findViewById<TextView>(R.id.tvPrivacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvPrivacy).isLongClickable = false
        // A transparent highlight hides the background color that would otherwise flash over a
        // link while it is pressed.
        findViewById<TextView>(R.id.tvPrivacy).highlightColor = resources.getColor(android.R.color.transparent)
    }

}
