/*
 * Splash screen that opens MainActivityGroup after SPLASH_TIME, or sooner if setHandle posts any
 * message. The opened flag lets only the first trigger start the next screen. onDestroy drops
 * pending messages and clears the static logoActivity reference.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.pack.Modific;

/**
 * 启动画面：显示片刻后(或收到结果码时)打开主界面
 */
public class LogoActivity extends Activity {
	public static LogoActivity logoActivity;// 当前实例
	public static final String CHANNEL_MAIN_ID1 = Modific.CHANNEL_MAIN_ID;// 渠道号
	private static final long SPLASH_TIME = 2000;// 启动画面显示时间
	private boolean opened = false;

	/**
	 * Every message leads to openMain, whatever its what code, so the delayed 0 and any code
	 * passed to setHandle behave the same.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			openMain();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logo);
		logoActivity = this;
		// This is the timeout path: 2000 ms after onCreate the main screen opens if nothing
		// triggered it earlier.
		handler.sendEmptyMessageDelayed(0, SPLASH_TIME);
	}

	/** 把结果码交给handler */
	public void setHandle(int code) {
		handler.sendEmptyMessage(code);
	}

	private void openMain() {
		if (opened) {
			return;
		}
		opened = true;
		startActivity(new Intent(this, MainActivityGroup.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops a delayed openMain from starting the main screen after
		// this activity is gone.
		handler.removeCallbacksAndMessages(null);
		// The static is cleared only while it still points at this instance, so a newer splash
		// keeps its reference.
		if (logoActivity == this) {
			logoActivity = null;
		}
	}
}
