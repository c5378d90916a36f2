/*
 * Hosts a DSBridge web page whose address comes from the WEB_URL intent extra, and exposes JsApi
 * to the page's scripts. onCreateActivity reads the address into url, and onCreate finds the views
 * and calls initWeb to configure and load the page. A load error while offline swaps the web view
 * for the error view, whose button swaps them back and runs initWeb again.
 */
package com.alvevan.book.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvevan.book.BuildConfig;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.nPresenter.DSWebPresenter;
import com.alvevan.book.nPresenter.impl.DSWebPresenterImpl;
import com.alvevan.book.nView.DSWebView;
import com.alvevan.book.utils.NetworkUtil;

import wendu.dsbridge.DWebView;

public class DSWebActivity extends IBaseActivity<DSWebPresenter> implements DSWebView {
    private ErrorView errorView;

    /**
     * Used by other screens and by JsApi.redirect; the address goes under WEB_URL, the key that
     * onCreateActivity reads.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, DSWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL, url);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.background).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsweb);
        errorView = findViewById(R.id.error_view);
        errorView.setBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initWeb();
            }
        });
        webView = findViewById(R.id.ds_webview);
        initWeb();
    }

    @Override
    protected void onCreateActivity() {
        // Fills url, which initWeb passes to loadUrl, so this must run before initWeb.
        url = getIntent().getStringExtra(WEB_URL);
    }


    @Override
    protected DSWebPresenter initInjector() {
        return new DSWebPresenterImpl();
    }

    private void initWeb() {

        // Remote debugging of page contents is switched on only in debug builds.
        DWebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // A fixed 100 percent zoom stops page text from following the system font scale.
        webView.getSettings().setTextZoom(100);
        // Registers JsApi under the default (null) namespace, so the page calls its methods
        // without a prefix.
        webView.addJavascriptObject(new JsApi(this), null);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a missing network brings up the error view; errors while online leave the
                // page visible.
                if (!NetworkUtil.isNetWorkAvailable()) {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }
        });


    }


    public static String WEB_URL = "web_url";
    private DWebView webView;
    private String url;

    @Override
    public void toHome() {
        finish();
    }
}
