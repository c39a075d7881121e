/*
 * Shows the page named by the addressUrl intent extra in a WebView built in code, with JavaScript
 * on and page events handled by HtmlWebViewClient. The back key steps back through WebView history
 * and finishes once none is left; other keys return false without reaching super.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

// H5界面
public class HtmlActivity extends BaseActivity{		
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	//初始化内容显示区域
    	webView = new WebView(this);
    	//支持javascript 
		webView.getSettings().setJavaScriptEnabled(true);
		//获取内容
		webView.loadUrl(getIntent().getStringExtra("addressUrl"));
    	setContentView(webView);
		webView.setWebViewClient(new HtmlWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
			webView.goBack();										 
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
}
