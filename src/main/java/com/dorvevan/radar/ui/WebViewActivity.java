/*
 * Shows the page named by the intent's "url" extra in a JavaScript-enabled WebView, with a spinner
 * that loadurl opens and that closes when progress reaches 100. Every link the page follows is
 * routed back through loadurl, so only http and https addresses load and anything else produces a
 * toast. A load error swaps in a bundled asset page and stops back-navigation, and back then asks
 * before finishing. On destroy the instance is recorded in the static ViewData table under the
 * "key" extra.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pack.Modific;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class WebViewActivity extends Activity {
	
	WebView wv;
	ProgressDialog pd;
	Handler handler;
	boolean catchErro = false;
	/**
	 * Shared by all instances; without a "key" extra every instance is stored under 0 and replaces
	 * the previous one.
	 */
	static Hashtable<Integer,Activity> ViewData = new Hashtable<Integer,Activity>();
	int key=0;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("WebViewActivity-->onCreate");
		setContentView(R.layout.radar_alert_page);
		this.init();
		Intent i = this.getIntent();
		String url = i.getStringExtra("url");
		key = i.getIntExtra("key", 0);
		// Assigned before loadurl runs, because the loading thread posts 0 or 2 to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(!Thread.currentThread().isInterrupted()){
					switch(msg.what){
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					case 2:
						Toast.makeText(WebViewActivity.this, "URL错误", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		this.loadurl(wv, url);
	}
	@Override
	protected void onStart() {
		System.out.println("WebViewActivity-->onStart");
		super.onStart();
	}
	@Override
	protected void onRestart() {
		System.out.println("WebViewActivity-->onRestart");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Modific.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Modific.onPause(this);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		System.out.println("WebViewActivity-->onStop");
		super.onStop();	
	}
	@Override
	protected void onDestroy() {
		System.out.println("WebViewActivity-->onDestroy");
		ViewData.put(key, this);
		super.onDestroy();
	}
	public void init(){
		wv = (WebView) findViewById(R.id.radar_alert_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps navigation in this WebView and sends it through loadurl's
				// URL check.
				loadurl(view,url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {	
				Toast.makeText(view.getContext(), "Oh no! " + errorCode+description+failingUrl + description, Toast.LENGTH_SHORT).show();
				wv.loadUrl("file:///android_asset/index.html");
				// Never cleared in this class, so after one error the back key always leads to the
				// exit dialog.
				catchErro = true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress==100){
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history while there is history and no error has occurred;
		// otherwise it opens the exit dialog. Both cases consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack() && !catchErro) {
			wv.goBack();
			return true;
		}
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ConfirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void ConfirmExit(){
		 AlertDialog.Builder ad=new AlertDialog.Builder(this);
		 ad.setTitle("退出");
		 ad.setMessage("是否退出优股雷达?");
		 ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int i) {
		  //程序退出 
			 finish();
		   }
		  });
		  ad.setNegativeButton("否",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			  }
			});
		      ad.show();//显示对话框
		}
	
	public void loadurl(final WebView view,final String url){
			new Thread(){
			public void run() {
				// isNetworkUrl accepts only http and https addresses; because this check runs on a
				// background thread, the WebView call is posted back with runOnUiThread.
				if(URLUtil.isNetworkUrl(url)){
					System.out.println(url);
					handler.sendEmptyMessage(0);
					runOnUiThread(new Runnable() {
						public void run() {
							view.loadUrl(url);
						}
					});
				}else{
					Message message = Message.obtain();
					message.what = 2;
					handler.sendMessage(message);
				}
			};
		}.start();
	}
}
