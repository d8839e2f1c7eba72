/*
 * Displays a document page in a WebView: the "html" extra is appended to ApiClient.getDocBaseUrl()
 * and loaded, with the "title" extra shown in the title bar. Both the title-bar back button and
 * the device back key step back through the WebView history first. They leave the activity only
 * when there is no history.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.http.ApiClient;

public class HtmlActivity   extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    private void initViews(){
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.webView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        backButton.setOnClickListener(this);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings= webView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        // This later call replaces the software layer set above, so the WebView ends up with a
        // hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);


        // The "html" extra is a path relative to the document base URL.
        String url = ApiClient.getDocBaseUrl()+getIntent().getStringExtra("html");


        webView.loadUrl(url);
        // Installing a WebViewClient keeps clicked links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    /**
     * Only backButton registers this listener, so every click here is the title-bar back action.
     */
    @Override
    public void onClick(View view) {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            if(webView.canGoBack()){
                webView.goBack();//返回上一页面
                return true;
            }
        }
        // Without history, or for any other key, default handling applies, and for back that
        // closes the activity.
        return super.onKeyDown(keyCode, event);
    }

}
