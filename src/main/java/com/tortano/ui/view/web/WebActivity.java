/*
 * Opens a module's redirect address in a WebView, logs the visit, and logs load errors of the main
 * page through mDataManager. initView configures the WebView and its two clients. initData reads
 * the ModuleBean from the intent and starts loading. Both clients read mModuleBean, which is set
 * only in initData. Back steps through WebView history before leaving, and the WebView is
 * destroyed with the activity.
 */
package com.tortano.ui.view.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.manager.OpenActivityManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.bean.web.UploadAppInfoLogBean;
import com.tortano.ui.bean.web.UploadErrorBean;

/**
 * 网页应用：打开时记录访问，主页面加载失败时记录错误日志
 */
public final class WebActivity extends AbsActivity {

    private TitleBar mTitleBar;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private ModuleBean mModuleBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.web_title_bar);
        mProgressBar = findViewById(R.id.web_progress_pb);
        mWebView = findViewById(R.id.web_wv);
        WebSettings settings = mWebView.getSettings();
        // JavaScript follows the app config. The user agent keeps the default string and appends
        // the app's suffix to it.
        settings.setJavaScriptEnabled(AppConfig.isJavaScriptEnable());
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + AppConfig.getUserAgent());
        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 只在主页面出错时回调（含 API 23 起的新回调的默认转发）
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each record holds the module name, the failing URL, the code and description
                // joined by a space, the source "webview", and the current time in milliseconds.
                mDataManager.setErrorLog(new UploadErrorBean(mModuleBean.getName(), failingUrl,
                        errorCode + " " + description, "webview", System.currentTimeMillis()));
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible below 100 and is hidden once loading completes.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 模块没有名称时用网页标题
                if (TextUtils.isEmpty(mModuleBean.getName())) {
                    mTitleBar.setTitle(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mModuleBean = getIntent().getParcelableExtra(OpenActivityManager.KEY_WEB_CONTENT);
        // Without a module bean there is nothing to load, so the activity finishes before the bean
        // is used.
        if (mModuleBean == null) {
            finish();
            return;
        }
        mTitleBar.setTitle(mModuleBean.getName());
        // The visit is logged before loading starts, whether or not the page loads.
        mDataManager.setUploadAccessApplicationLog(new UploadAppInfoLogBean(mModuleBean.getName(), mModuleBean.getRedirect()));
        mWebView.loadUrl(mModuleBean.getRedirect());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }
}
