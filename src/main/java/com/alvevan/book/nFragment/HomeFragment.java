/*
 * Hosts the home page as a DWebView with a JavaScript bridge, under a navigation bar whose right
 * button opens the search page in DSWebActivity. createView finds the views and calls initWebView.
 * initWebView configures the page, loads WebUrlManager.WEB_HOME and installs a client that
 * switches between the web view and an error view depending on network state. The error view's
 * button calls initWebView again as a retry. No presenter is used, and initData does nothing.
 */
package com.alvevan.book.nFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.quarito.widget.simple.IPresenter;

import com.gyf.barlibrary.ImmersionBar;
import com.alvevan.book.BuildConfig;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.h5.DSWebActivity;
import com.alvevan.book.h5.JsApi;
import com.alvevan.book.manager.WebUrlManager;
import com.alvevan.book.utils.NetworkUtil;

import wendu.dsbridge.DWebView;

public class HomeFragment extends IBaseFragment {

    private CommonNavigationBar navigationBar;
    private DWebView webView;
    private ErrorView errorView;

    public static HomeFragment newInstance(String param1, int param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        navigationBar = view.findViewById(R.id.common_navigation_bar);
        navigationBar.setmCommonBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DSWebActivity.createIntent(getActivity(), WebUrlManager.WEB_SEARCH));
            }
        });

        webView = view.findViewById(R.id.home_webview);

        errorView = view.findViewById(R.id.error_view);
        errorView.setBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reruns the whole setup: settings, bridge object, URL load and client.
                initWebView();
            }
        });

        initWebView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), navigationBar);
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        // This setting is static, so it covers every WebView in the app process, not only this
        // one; only debug builds open the pages to remote debugging.
        DWebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);//开启h5调试
        // Fixes text zoom at 100 percent, so page text is sized by the page's own styles.
        webView.getSettings().setTextZoom(100);//文字大小
        // The JsApi object is registered with a null namespace, which in DSBridge exposes its
        // methods to page scripts without a namespace prefix.
        webView.addJavascriptObject(new JsApi(getActivity()), null);
        webView.loadUrl(WebUrlManager.WEB_HOME);
        // The client is set right after loadUrl. Loading runs asynchronously and its callbacks
        // arrive later on the UI thread, so this client still receives this page's events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // A page becoming visible counts as recovery only when the network is up;
                // otherwise the views stay as they were.
                if (NetworkUtil.isNetWorkAvailable()) {
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also reports errors for subresources, so a failure is acted on
                // only when the network is down. Then the web view is hidden and the error view
                // shown. Errors on a working connection leave the page on screen.
                if (!NetworkUtil.isNetWorkAvailable()) {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }

        });
    }

}
