/*
 * User-center screen that shows the stored user name and routes taps to the about page, two web
 * pages shown in WebViewActivity, registration or sign-out. Sign-out clears the login keys in
 * MySharedPreferences and the matching process-wide fields in Define, so stored and in-memory
 * login state agree afterwards. Every action except registration reports an analytics event first.
 * The lifecycle methods forward resume and pause to Modific and MobclickAgent.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lxl.dorvevan_android_utils.ScreenAdapterUtils;
import com.pack.Modific;
import com.umeng.analytics.MobclickAgent;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.EventId;

/**
 * 用户中心：用户名、关于、指标说明、个人资料、注册、注销
 */
public class More extends Activity implements View.OnClickListener {
	TextView userName;
	MySharedPreferences myPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		myPreferences = new MySharedPreferences(this);
		userName = (TextView) findViewById(R.id.more_use_name);
		// The empty default means a user who is not logged in sees a blank name rather than null
		// text.
		userName.setText(myPreferences.getDataByKey("username", ""));
		userName.setOnClickListener(this);
		findViewById(R.id.product_us_textview).setOnClickListener(this);
		findViewById(R.id.product_zhibiao_textview).setOnClickListener(this);
		findViewById(R.id.more_register).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// Views are laid out for a 720x1280 base. The base size is set first so that adapterViews
		// scales the decor view from it to the real screen.
		ScreenAdapterUtils.originalScreenWidthOrHeight(720, 1280);
		ScreenAdapterUtils.adapterViews(getWindow().getDecorView(), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_us_textview:// 关于
			MobclickAgent.onEvent(this, EventId.MORE_ABOUT_ME);
			startActivity(new Intent(this, about.class));
			break;
		case R.id.product_zhibiao_textview:// 指标说明
			MobclickAgent.onEvent(this, EventId.MORE_ZHIBIAOSHUOMING);
			openWeb(Define.getTARGET_BT_URL());
			break;
		case R.id.more_use_name:// 编辑个人资料
			MobclickAgent.onEvent(this, EventId.MORE_BIANJIGERENZILIAO);
			openWeb(Define.getPINFO_URL());
			break;
		case R.id.more_register:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.cancel:// 注销
			MobclickAgent.onEvent(this, EventId.MORE_ZHUXIAO);
			// Sign-out first resets the four stored keys: isLanding, accesskey, uid and username.
			// It then resets the in-memory copies, including cached ViewData and both login flags,
			// so later screens cannot reuse the old session.
			myPreferences.update("isLanding", false);
			myPreferences.update("accesskey", "");
			myPreferences.update("uid", "");
			myPreferences.update("username", "");
			userName.setText("");
			Define.ViewData.clear();
			Define.ACCESSKEY = "";
			Define.UID = "";
			Define.LOGIN_API_CALLED = false;
			Define.isAutoLoginOk = false;
			Toast.makeText(this, "已注销", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void openWeb(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each agent called here gets a matching call in onPause, keeping the two lifecycle hooks
		// paired.
		Modific.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Modific.onPause(this);
		MobclickAgent.onPause(this);
	}
}
