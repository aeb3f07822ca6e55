/*
 * Registration screen with two tabs. The SMS tab opens the messaging app with a prepared text, and
 * the normal tab posts a username, password and captcha to the server. A worker thread downloads
 * the captcha image into inputStream, and han shows it on the UI thread; the captcha is reloaded
 * after every failed attempt. A success reply puts the returned access key and uid in Define,
 * stores the credentials in MySharedPreferences and closes the screen. Umeng events count button
 * taps and time how long the normal tab is used, with onLineTimeMark recording that timing has
 * begun.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lxl.dorvevan_android_utils.ScreenAdapterUtils;
import com.pack.Modific;
import com.umeng.analytics.MobclickAgent;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.EventId;
import com.dorvevan.radar.util.LinkWebService_lh;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	ImageView index, imageView1, imageView, btn_send_sms;
	EditText useredittext, codeedittext, authcodeedittext;
	handle han;
	InputStream inputStream;
	private DisplayMetrics dm;
	private Button mobile_reg, normal_reg;/* 手机短信注册标签,普通注册标签 */
	private LinearLayout reg_by_sms, reg_by_normal;/* 短信注册的版面,普通注册的版面 */
	/**
	 * Request fields filled by getHttpParameters on each register tap; updateShared later persists
	 * username and password from here.
	 */
	private String httpUrl = null;
	private String username = null;
	private String password = null;
	private String appkey = null;
	private String sign = null;
	private String vv = null;
	private String accesskey = null;
	private String validate = null;
	MySharedPreferences myPreferences;
	/* 友盟事件计时标记 */
	private String onLineTimeMark = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myPreferences=new MySharedPreferences(this);// 初始化数据存储工具类
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Created before getAuthCode because the captcha thread posts to it.
		han = new handle();
		findView();
		getAuthCode();
		// The screen starts in SMS mode; the two buttons swap pressed and plain backgrounds to
		// mark the active tab.
		mobile_reg.setBackgroundResource(R.drawable.btn_reg_mobile);/* 初始注册为手机短信注册模式 */
		normal_reg.setBackgroundResource(R.drawable.btn_reg_normal_press);
		ScreenAdapterUtils.originalScreenWidthOrHeight(720, 1280);
		ScreenAdapterUtils.adapterViews(getWindow().getDecorView(), false);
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

	/* 创建控件方法 */
	private void findView() {
		setContentView(R.layout.register);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		index=(ImageView) findViewById(R.id.LL_Index);
		index.setImageResource(R.drawable.reg_top);
		imageView1 = (ImageView) findViewById(R.id.register_imageview1);
		imageView = (ImageView) findViewById(R.id.register_imageview);
		btn_send_sms=(ImageView) findViewById(R.id.sms_send);
		useredittext = (EditText) findViewById(R.id.register_edittext1);
		useredittext.setHorizontallyScrolling(true);
		codeedittext = (EditText) findViewById(R.id.register_edittext2);
		codeedittext.setHorizontallyScrolling(true);
		authcodeedittext = (EditText) findViewById(R.id.register_edittext3);
		mobile_reg = (Button) findViewById(R.id.BT_reg_mobile); /* 手机注册标签 */
		normal_reg = (Button) findViewById(R.id.BT_reg_normal); /* 普通注册标签 */
		reg_by_sms = (LinearLayout) findViewById(R.id.sms_center);/* 短信注册版面 */
		reg_by_normal = (LinearLayout) findViewById(R.id.register_center); /* 普通注册版面 */
		imageView1.setOnClickListener(this);
		mobile_reg.setOnClickListener(this);
		normal_reg.setOnClickListener(this);
		btn_send_sms.setOnClickListener(this);
		useredittext.setOnKeyListener(onKey);
		codeedittext.setOnKeyListener(onKey);
		authcodeedittext.setOnKeyListener(onKey);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_imageview1:
			MobclickAgent.onEvent(this, EventId.REGISTER_PUTONGREGISTERBUTTON);
			getHttpParameters();
			// Lengths are counted in chars, inclusive: a 3-char name or a 17-char password is
			// rejected with a toast and nothing is sent.
			if(username.toCharArray().length<4||username.toCharArray().length>30){
				Toast.makeText(this, "请输入用户名在4~30个字符之间", Toast.LENGTH_LONG).show();
				return;
			}
			if(password.toCharArray().length<6||password.toCharArray().length>16){
				Toast.makeText(this, "请输入密码在6~16个字符之间", Toast.LENGTH_LONG).show();
				return;
			}
			// The request is made inside the click handler, and its reply string goes straight to
			// loginReturnValue.
			String httpObject = LinkWebService_lh.httppostregister(httpUrl, username,
					password, validate, appkey, sign, vv,LogoActivity.CHANNEL_MAIN_ID1);
			loginReturnValue(httpObject);// 处理并持久化数据于sharedPreferences里面
			break;
		case R.id.BT_reg_mobile: /* 短信注册 */
			// Ends the timer only if the normal tab had started it.
			if(onLineTimeMark.equals("putong"))	
			   MobclickAgent.onEventEnd(this, EventId.REGISTER_PUTONGREGISTER);
			mobile_reg.setBackgroundResource(R.drawable.btn_reg_mobile);
			normal_reg.setBackgroundResource(R.drawable.btn_reg_normal_press);
			reg_by_sms.setVisibility(View.VISIBLE);/* 显示短信注册版面 */
			reg_by_normal.setVisibility(View.GONE);/* 隐藏普通注册版面 */
			break;
		case R.id.BT_reg_normal: /* 普通注册 */
			MobclickAgent.onEvent(this, EventId.REGISTER_PUTONGREGISTER);
			// Counts the tap and starts the timed event that the SMS tab or onDestroy ends.
			MobclickAgent.onEventBegin(this, EventId.REGISTER_PUTONGREGISTER);
			onLineTimeMark = "putong";
			mobile_reg.setBackgroundResource(R.drawable.btn_reg_mobile_press);
			normal_reg.setBackgroundResource(R.drawable.btn_reg_normal);
			reg_by_sms.setVisibility(View.GONE);/* 隐藏短信注册版面 */
			reg_by_normal.setVisibility(View.VISIBLE);/* 显示普通注册版面 */
			break;
		case R.id.sms_send: /* 发送短信 */
			MobclickAgent.onEvent(this, EventId.REGISTER_SHOUJIREGISTERBUTTON);
			// ACTION_SENDTO with the Define.SMSCODE address and an sms_body extra opens a
			// prefilled message, which the user sends from the messaging app.
			Uri smsToUri = Uri.parse(Define.SMSCODE);
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", Define.SMS_REG_CODE);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		// 重写onKey事件
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter hides the soft keyboard and is consumed for both its down and up events; other
			// keys are left to the field.
			if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				return true;
			}

			return false;
		}
	};

	private void loginReturnValue(String httpObject) {
		try {
			JSONObject rootJSONObject = new JSONObject(httpObject);
			// The code arrives as a string; 200 means success, and any other value shows the
			// server's "error" text.
			String code = rootJSONObject.getString("code");
			switch (Integer.parseInt(code)) {

			case 200:
				updateShared(rootJSONObject);
				Define.LOGIN_API_CALLED = false;
				Toast.makeText(getApplicationContext(), "注册成功！",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				Toast.makeText(getApplicationContext(),
						rootJSONObject.getString("error") + "!",
						Toast.LENGTH_SHORT).show();
				// Loads a new captcha image after every rejection, so the next attempt uses a
				// fresh one.
				getAuthCode();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "注册失败！请重试！",
					Toast.LENGTH_SHORT).show();
			getAuthCode();
		}
	}

	private void getHttpParameters() {
		httpUrl = Define.REGIST;
		username = useredittext.getText().toString();
		password = codeedittext.getText().toString();
		validate = authcodeedittext.getText().toString();
		// appkey, sign and vv are fixed values sent with every request.
		appkey = "YOUR_APP_KEY";
		sign = "YOUR_SIGN";
		vv = "1.0";
	}

	/* 获取验证码方法调用 */
	private void getAuthCode() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread; the stream is left in the shared inputStream field, and
				// message 1 tells han to decode it.
				inputStream = LinkWebService_lh
						.resdInputStreamFromInternet(Define.VALIDATE);
				Message message = Message.obtain();
				message.what = 1;
				han.sendMessage(message);// 刷新数据
			}
		}).start();

	}

	class handle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Decodes and shows the captcha, then closes the stream the worker opened.
				BitmapDrawable bitmapDrawable = new BitmapDrawable(inputStream);
				imageView.setImageBitmap(bitmapDrawable.getBitmap());
				try {
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/* 持久化数据于sharedPreferences */
	private void updateShared(JSONObject rootJSONObject) throws JSONException {
		// The key and uid go into Define's static fields, and isLanding is stored as true along
		// with the key and the credentials read by getHttpParameters.
		Define.ACCESSKEY = rootJSONObject.getString("accesskey");
		Define.UID = rootJSONObject.getString("uid");
		accesskey = Define.ACCESSKEY;
		myPreferences.update("isLanding", true);
		myPreferences.update("accesskey", accesskey);
		myPreferences.update("username", username);
		myPreferences.update("password", password);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the timed event if the normal tab started it and the screen is left without
		// switching back.
		if (onLineTimeMark.equals("putong"))
			MobclickAgent.onEventEnd(this, EventId.REGISTER_PUTONGREGISTER);
	}

}
