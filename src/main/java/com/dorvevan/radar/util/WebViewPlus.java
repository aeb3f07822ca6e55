/*
 * Wraps a WebView that CreateWebView builds, configures and loads, and that the caller then
 * places. Body only receives the error view when loading fails. A spinner dialog is shown and
 * dismissed through messageHandler. Links are routed several ways: network URLs load in place,
 * mailto, tel and sms open other apps, and new-window requests go to an external browser.
 */
package com.dorvevan.radar.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pack.Modific;

public class WebViewPlus extends Activity
{
	/**
	 * Fills the parent in both directions with weight 1.0; it is applied to the WebView.
	 */
	private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
	private LayoutInflater layoutInflater;
	private ProgressDialog pd;
	private Context appContext = null;
	private WebView myWebView = null;
	private LinearLayout Body = null;
	private String OpeningUrl = "";
	private View error_msgView = null;//错误页面
	/**
	 * Must run on a thread with a Looper, normally the UI thread, because the handler binds to
	 * that looper and the dialog is built here.
	 */
	public WebViewPlus(Context context , LinearLayout LayOutBody,View errMsgView ){
		appContext = context;
		Body = LayOutBody;
		error_msgView = errMsgView;
		messageHandler = new MessageHandler(Looper.myLooper());
		pd = new ProgressDialog(appContext);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage( "数据载入中，请稍候！" );
	}

	private Handler messageHandler;
	/**
	 * Routes every show and dismiss of pd through one looper, so callbacks and callers can request
	 * either with message what 0 or 1. Other values are ignored.
	 */
	class MessageHandler extends Handler
	{

		public MessageHandler( Looper myLooper )
		{
			super(myLooper);
		}

		@Override
		public void handleMessage( Message msg )
		{
			try
			{
				switch( msg.what )
				{
					case 0:
						pd.show();
					break;

					case 1:
						pd.dismiss();
				   break;
				}
			}
			catch( Exception e )
			{
				Debug.LLog.v( "MainActivity",e.toString());
			}
		}
	}

	/**
	 * Each call replaces myWebView with a new view. The spinner stays up until a page reaches 100
	 * percent, a non-network link is handled, or a new window is redirected.
	 */
	public void CreateWebView( int viewID,String URL )
	{
		myWebView = new WebView(appContext);			
		myWebView.setId( viewID );
		myWebView.setLayoutParams( LP_FF );
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportMultipleWindows(true);
		messageHandler.sendEmptyMessage(0);
		myWebView.setScrollBarStyle( WebView.SCROLLBARS_INSIDE_OVERLAY );
		myWebView.requestFocus();
		
		myWebView.setWebViewClient(new WebViewClient() {  
			@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				System.out.println(url);
				// Kept for onCreateWindow, which opens this last-seen URL when the new window's
				// target is not a tapped link.
				OpeningUrl = url;
                try {  
                    // Network URLs skip this block and reach super, which returns false, so the
                    // WebView loads them itself.
                    if( !URLUtil.isNetworkUrl(url) )
                    {
                    	messageHandler.sendEmptyMessage(1);
                    	if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("sms:")) {
                            // The sms: link's own number and body are ignored; the fixed
                            // Define.SMSCODE address and Define.SMS_GETPASS_CODE body are used
                            // instead.
                            if(url.startsWith("sms:"))  {
                            	Uri smsToUri = Uri.parse( Define.SMSCODE); 
                            	Intent mIntent = new Intent( android.content.Intent.ACTION_SENDTO, smsToUri ); 
                            	mIntent.putExtra("sms_body",Define.SMS_GETPASS_CODE);
                            	appContext.startActivity(mIntent);
                            }
                            else
                            {
	                        	// mailto: links go to a mail app, tel: links to the dialer.
	                        	Intent intent = new Intent(url.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL, Uri.parse(url));
	                            appContext.startActivity(intent);
                            }
                            return true;
                        }
                        // Any other scheme is consumed with a toast, so the WebView never tries to
                        // load it.
                        Toast.makeText(view.getContext(), "URL错误", Toast.LENGTH_SHORT).show();
                        return true;
                    }                    
                } catch (Exception e) {
                	Debug.LLog.v( "MainActionGroup",e.toString());
                }
                return super.shouldOverrideUrlLoading(view, url);
            }  
			@Override  
	        public void onReceivedError( WebView view,int errorCode,String description,String failingUrl )
			{
				// Handle the error
				Body.removeAllViews();
				Body.addView(error_msgView);
			}
        });
		
		myWebView.setWebChromeClient(new WebChromeClient() 
		{
							 
	        public void onProgressChanged(WebView view, int progress) 
	        {
	        	// Only completion dismisses the spinner; intermediate progress values leave it
	        	// showing.
	        	if(progress == 100 ){
	            	messageHandler.sendEmptyMessage(1);
	        	}  
	        	super.onProgressChanged(view, progress);             
	        }
			public void onCloseWindow( WebView window )
			{
				super.onCloseWindow(window);
			}
			
			@Override
			public boolean onCreateWindow( WebView view,boolean isDialog,boolean isUserGesture,Message resultMsg )
			{
				System.out.println("Create");
				System.out.println(view.getUrl());//获取跳转地址
				WebView.HitTestResult hit = view.getHitTestResult();
				// For a tapped link the hit test gives the target URL. For script-opened windows,
				// OpeningUrl keeps the last URL seen by shouldOverrideUrlLoading.
				if( hit != null && hit.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE )
				{
					OpeningUrl = hit.getExtra();// 点击的链接即新窗口的地址
				}
				String httpUrl;
				if( OpeningUrl.indexOf("recharge") > 0 )
				{
					httpUrl = Define.getLoginJumpUrl( OpeningUrl );
				}
				else
				{
					httpUrl =OpeningUrl;
				}
				
				Uri uri = Uri.parse(httpUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setAction(Intent.ACTION_VIEW);
				// The explicit class name pins the stock Android browser instead of letting the
				// system choose; startBrowser lets the system choose when it is not installed.
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				intent.setData(uri);        
				startBrowser(appContext, intent);
				
				messageHandler.sendEmptyMessage(1);
				// The default WebChromeClient returns false, so no new WebView is created after
				// the browser launch.
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}        
    });
		
		myWebView.loadUrl(URL);
	}
	public WebView getWebView()
	{
		return myWebView;
	}
	
	public void showProgress()
	{
		messageHandler.sendEmptyMessage(0);
	}
	
	public void closeProgress()
	{
		messageHandler.sendEmptyMessage(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Modific.onResume(this);
	}
	 
	@Override
	protected void onPause() {
	  super.onPause();
	  Modific.onPause(this);
	}
	/**
	 * Opens the intent in the stock browser that it names, or in any browser when that one is
	 * not installed.
	 */
	public static void startBrowser(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Dropping the component leaves a plain ACTION_VIEW with the URI, which the system
			// resolves to any handler. If none exists, this second call throws to the caller.
			intent.setComponent(null);
			context.startActivity(intent);
		}
	}
	/**
	 * Routes URLs like the WebView client, with two differences. Network URLs containing one of
	 * the listed markers go to the external browser, with recharge links rewritten. sms: links get
	 * the error toast, because only mailto and tel are handled.
	 */
	public void loadurl(WebView view,String url){
		try {  
            if( URLUtil.isNetworkUrl(url) )
            {	
            	if(url.indexOf("recharge?")>0 || url.indexOf("wpa.qq.com")> 0 || url.indexOf(".apk")>0 || url.indexOf("itunes.apple.com")>0){
					String httpUrl;
					if( url.indexOf("recharge") > 0 )
					{
						httpUrl = Define.getLoginJumpUrl( url );
					}
					else
					{
						httpUrl =url;
					}   		
					Uri uri = Uri.parse(httpUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					intent.setData(uri);        
					startBrowser(appContext, intent);
    				messageHandler.sendEmptyMessage(1);	
                }else{
                	view.loadUrl(url);
                }               
            }
            else
            {
            	messageHandler.sendEmptyMessage(1);
            	if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                	Intent intent = new Intent(url.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL, Uri.parse(url));
                    appContext.startActivity(intent);                   
                }else{
                	 Toast.makeText(view.getContext(), "URL错误", Toast.LENGTH_SHORT).show();
                }               
                
            }
        } catch (Exception e) {
        	Debug.LLog.v( "MainActionGroup",e.toString());
        }
	}
}
