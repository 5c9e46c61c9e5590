/*
 * Displays a single system message as a web page. initData configures the WebView and loads the
 * URL passed in the intent, and onResume and onPause report the page to the analytics agent by
 * name.
 */
package com.cb.target.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

/**
 * Shows one system message: the page from the "url" extra that MessageDetails passes, in a
 * WebView.
 */
public class SystemMessageDetails extends CbBaseActivity {

    @BindView(id = R.id.wv_message_details)
    WebView wv_message_details;

    /**
     * Nothing is injected here, because the page needs no presenter.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_system_message_details);
    }

    @Override
    public void initData() {
        super.initData();
        WebSettings settings = wv_message_details.getSettings();
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // Lets the page's viewport meta tag size the layout instead of the WebView's default
        // width.
        settings.setUseWideViewPort(true);
        wv_message_details.setWebViewClient(new WebViewClient() {
            // 在当前Webview中加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link taps inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        wv_message_details.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SystemMessageDetails");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SystemMessageDetails");
        MobclickAgent.onPause(this);
    }
}
