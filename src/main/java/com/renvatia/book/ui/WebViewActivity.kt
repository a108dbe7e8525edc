/*
 * Shows one web page in a WebView with JavaScript enabled. The activity is started through
 * startActivity with the url as an extra. Back first steps through the WebView's history and
 * closes the activity only when there is nothing left to go back to.
 */
package com.renvatia.book.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.frame.baselibrary.ui.BaseActivity
import com.renvatia.book.R

class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // With a client set, tapped links load in this WebView instead of a browser.
        webView.webViewClient = WebViewClient()
        // The url comes from the KEY_URL extra that startActivity puts in the intent.
        webView.loadUrl(intent.getStringExtra(KEY_URL))
    }

    override fun onBackPressed() {
        // Finds the same WebView that onCreate set up.
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val KEY_URL = "url"

        @JvmStatic
        fun startActivity(context: Context, url: String) {
            // Packs the url under KEY_URL and starts the activity from the given context.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }
}
