/*
 * Hosts the main screen: a bottom tab bar, a top bar and a body container whose content is swapped
 * between a grid home page, pages from WebViewPlus and embedded activities started through the
 * LocalActivityManager. onCreate wires the views and, when stored credentials exist, starts a
 * background auto-login. It also starts a worker thread that fetches the roll message and checks
 * for updates, and the results come back to the UI thread as Message codes handled by
 * MessageHandler. Navigation goes through onClick for the bars and ImageAdapter.onClick for grid
 * icons; each clears body, adds new content and, for protected pages, first passes CheckIsLogin.
 * Session data is shared through static fields of Define and the preferences, and isIndexPage
 * records whether home is showing, which drives the back key and the roll bar.
 */
package com.dorvevan.radar.ui;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lxl.dorvevan_android_utils.ScreenAdapterUtils;
import com.pack.Modific;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.dorvevan.radar.dao.StockDataDAO;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.info.MyInterface;
import com.dorvevan.radar.service.LinkWebService;
import com.dorvevan.radar.ui.jpush.SmallActivity;
import com.dorvevan.radar.util.ApkInstall;
import com.dorvevan.radar.util.AutoScrollTextView;
import com.dorvevan.radar.util.Debug;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.EventId;
import com.dorvevan.radar.util.LinkWebService_lh;
import com.dorvevan.radar.util.PhoneManager;
import com.dorvevan.radar.util.WebViewPlus;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app的主activity    
 */
@SuppressLint("ResourceAsColor")
//防警告(已知而无需管理的问题)
public class MainActivityGroup extends ActivityGroup implements View.OnClickListener,
		View.OnTouchListener, Runnable {
	/**
	 * Only the quotations branch of onClick sets this to true, and every onClick resets it to
	 * false first.
	 */
	private boolean MyselfStockButtonPressed=false;// 是否按下“自选”按钮
	private LinearLayout body;// 添加内容
	private StockDataDAO dao;// 股票数据操作
	/**
	 * True while body shows the grid home page; onClick, onKeyDown and onResume read it to decide
	 * whether the roll bar shows and whether back offers to exit.
	 */
	private Boolean isIndexPage;// 是否是首页
	/**
	 * Boxed copy of the "isLanding" preference; it is reloaded in onCreate and CheckIsLogin, and
	 * updateShared sets it to true after a successful login reply.
	 */
	private Boolean isLanding;// 是否登录
	private MySharedPreferences mSharedPreferences;// 用于保存用户登陆信息
	LinearLayout.LayoutParams layoutParams;
	View view;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null before creation and after
	 * destruction.
	 */
	public static MainActivityGroup instance;// 获取当前activity
	ListView myGridView;//gridview自制
	/**
	 * Runs this activity's run(); onDestroy interrupts it and drops the reference.
	 */
	public Thread myThread = null;// 开启线程:获取roll消息，检测是否升级
	public boolean running = true;//线程状态
	public int times = 0;
	// 底部按钮
	private Button radar_alert, my_account, my_stock, quotations, more;
	private Button  radar_sell, radar_buy, kline_up, kline_down;
	private Button celue1,celue2;//策略引擎的button
	// bt实现布局
	private LinearLayout bottom, top, roll;
	AutoScrollTextView RollmsgView;//滚动广告条
	View GridView_Layout;//自制gridview的布局
	View error_msgView;//网站错误时提醒 的布局
	View LoginView;//登录界面
	LayoutInflater layoutInflater;
	ImageView imageView,syLoginImg,syRegistersImg,syUsercenterImg,imageRecommend;
	ImageView imageguanggao;
	ImageView imageAccount;
	InputStream inputStream;
	private String httpUrl, username, password, appkey, sign, vv;// 用于登录
	/**
	 * Created in onCreate on the UI thread; background threads post result codes to it through
	 * setMessage, updateApp and getRollMsg.
	 */
	private Handler messageHandler;// 程序回调
	private DisplayMetrics dm;// 获取手机屏幕分辨率
	ImageView regimageview;
	EditText codeedittext, useredittext,authcodeedittext;
	LinearLayout linearLayout;//验证码的布局
	boolean isauthcode=false;
	/**
	 * 软件更新
	 */
	private int isupdate = 0;
	private String url;
	private String version = "0";

	public String path1 = "/data/data/com.dorvevan.radar.ui/";// 创建文件所需路径
	/**
	 * Static, so it outlives this activity instance; it turns true once getRollMsg parses a reply,
	 * which stops CheckIsLogin from fetching again, and only the exit dialog resets it.
	 */
	private static boolean bRollMsgIsSHow = false;
	public String path2 = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";// 存储路径sk

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		UmengUpdateAgent.update(this);// 新版本更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);//是否在wifi网络下才提示更新
		// 获取屏幕分辨率
		dm = new DisplayMetrics();
		// The measured size is also stored in Define so that other screens can read it without
		// measuring again.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("手机屏幕分辨率为:" + dm.widthPixels + "*" + dm.heightPixels);
		Define.setHeightPixels(dm.heightPixels);
		Define.setWidthPixels(dm.widthPixels);
		// findView must run before setOnClick, before autoMaticLogin (updateShared needs
		// myPreferences) and before any handler touches the views.
		findView();
		phoneManager = new PhoneManager(MainActivityGroup.this);
		instance = this;// 保存当前类的实例
		// 登录逻辑
		mSharedPreferences = new MySharedPreferences(this);// 保存用户名密码
		// Without a network connection the stored credentials are not loaded at all; auto-login is
		// marked failed, and CheckIsLogin retries it later.
		if (!Define.NetWorkStatus(this, false)) {
			Define.isAutoLoginOk = false;// 没有网络 自动登录失败
		} else {
			isLanding = Boolean.valueOf(mSharedPreferences.getDataByKey(
					"isLanding", false));
			if (isLanding) {
				// 自动登录
				username = mSharedPreferences.getDataByKey("username", "");
				// The credentials go into fields and Define before the login thread starts,
				// because that thread reads username and password from these fields.
				Define.UID = mSharedPreferences.getDataByKey("uid", "");
				Define.ACCESSKEY = mSharedPreferences.getDataByKey("accesskey",
						"");
				password = mSharedPreferences.getDataByKey("password", "");
				if (!Define.NetWorkStatus(this, false)) {
					Define.isAutoLoginOk = false;// 没有网络 自动登录失败
				} else {
					/**
					 * 步骤：1.启动线程接口登录 2.将返回的accesskey和uid保持到SharedPreferences里
					 * 3.设置变量isAutoLoginOk为true
					 */
					autoMaticLogin();// 自动登录

				}
			}
		}
		setOnClick();
		dao = new StockDataDAO(this);
		radar_alert.setBackgroundResource(R.drawable.btn_radared);
		radar_alert.setEnabled(true);
		isIndexPage = true;
		body.setGravity(Gravity.TOP);
		// Builds the home page: the three-row icon grid goes into body with top gravity.
		myGridView.setAdapter(new ImageAdapter(this));
		body.addView(GridView_Layout);
		// 本线程
		messageHandler = new MessageHandler(Looper.myLooper());
		// wvp renders pages into body and shows error_msgView on load errors; every web branch of
		// onClick depends on it.
		wvp = new WebViewPlus(this, body,error_msgView);
		myThread = new Thread(this);// 开启第二个来线程
		myThread.start();// 开启
		TopLogin();// 显示是否登录状态

		// Posts code 0 so that the handler, on the UI thread, opens SmallActivity if it has queued
		// content.
		new Thread(new Runnable() {

			public void run() {

				setMessage(0);

			}
		}).start();
		//适配
		ScreenAdapterUtils.originalScreenWidthOrHeight(720,1280);
		ScreenAdapterUtils.adapterViews(this.getWindow().getDecorView(),false);
	}
	// 向主线程发送消息
	public void setMessage(int i) {

		// Can be called from any thread; the handler processes the code on the UI thread (0 opens
		// SmallActivity, 1 shows the roll bar, 3 sets an image, 21 checks for an update).
		Message m = Message.obtain();
		m.what = i;
		messageHandler.sendMessage(m);

	}
	// 自动登录
	private void autoMaticLogin() {
		// Runs the login request off the UI thread. The result reaches the rest of the class only
		// through Define.isAutoLoginOk, Define.ACCESSKEY/UID and the preferences; no message is
		// posted to the UI.
		new Thread(new Runnable() {

			@Override
			public void run() {
				httpUrl = Define.LOGIN;
				appkey = "YOUR_APP_KEY";
				sign = "YOUR_SIGN";
				vv = "1.0";
				String resultUrl = LinkWebService_lh.httppost(httpUrl, username,
						password, appkey, sign, vv);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultUrl);
					// The flag is set only after updateShared returns, so isAutoLoginOk is true
					// only once the reply's accesskey and uid have been stored.
					updateShared(jsonObject);
					Define.isAutoLoginOk = true;// 自动登录成功
				} catch (JSONException e) {
					Define.isAutoLoginOk = false;// 自动登录失败
					e.printStackTrace();
				}

			}

		}).start();

	}

	// 数据库更新股票
	public void updateStock() {
		new Thread() {
			@Override
			public void run() {
				// 标记值变更时更新股票信息
				int nowdate = 5;
				try {
					MySharedPreferences sp = new MySharedPreferences(
							MainActivityGroup.this);
					int thisdate = sp.getDataByKey("stockdate", 0);
					if (nowdate != thisdate) {
						dao.updateStockName(MainActivityGroup.this);
						sp.update("stockdate", nowdate);
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}
	// --------------------初始化部件-----------
	private void findView() {
		layoutInflater = LayoutInflater.from(this);
		// The login layout is inflated without a parent; its controls are looked up here so
		// setOnClick can route their clicks to this activity.
		LoginView = layoutInflater.inflate(R.layout.login, null);
		button=(ImageView)LoginView.findViewById(R.id.loginbutton);
		regimageview=(ImageView)LoginView.findViewById(R.id.login_bottomtextview);
		linearLayout=(LinearLayout)LoginView.findViewById(R.id.login_authcodelinearlayout);
		imageView=(ImageView)LoginView.findViewById(R.id.login_imageview);
		useredittext=(EditText)LoginView.findViewById(R.id.login_edittext1);
		codeedittext=(EditText)LoginView.findViewById(R.id.login_edittext2);
		authcodeedittext=(EditText)LoginView.findViewById(R.id.login_edittext3);
		// myPreferences must exist before updateShared runs, which is why it is set here rather
		// than next to its declaration.
		myPreferences = new MySharedPreferences(MainActivityGroup.this);
		GridView_Layout = layoutInflater.inflate(R.layout.gridview, null);
		myGridView = (ListView) GridView_Layout.findViewById(R.id.GridView);
	if(myGridView!=null)myGridView.setDivider(null);//去除ListView线
		error_msgView=layoutInflater.inflate(R.layout.error_msg, null);
		radar_alert = (Button) findViewById(R.id.BT_radar_alert);// 雷达预警
		my_account = (Button) findViewById(R.id.BT_my_account);// 我的账户
		my_stock = (Button) findViewById(R.id.BT_my_stock);// 金曲论道
		quotations = (Button) findViewById(R.id.BT_quotations);// 行情
		more = (Button) findViewById(R.id.BT_more);// 更多
		body = (LinearLayout) findViewById(R.id.LL_body);// 身体
		top = (LinearLayout) findViewById(R.id.LL_top);// 头部
		bottom = (LinearLayout) findViewById(R.id.LL_btn);
		radar_sell = (Button) findViewById(R.id.BT_radar_alert_sell);
		radar_buy = (Button) findViewById(R.id.BT_radar_alert_buy);
		kline_up = (Button) findViewById(R.id.BT_kline_up);
		kline_down = (Button) findViewById(R.id.BT_kline_down);
		roll = (LinearLayout) findViewById(R.id.LL_RollMsg);// 滚动条
		RollmsgView = (AutoScrollTextView) findViewById(R.id.rollText);
		// 推荐
		imageRecommend = (ImageView) findViewById(R.id.top2recommend);
		// 顶部栏
		view = findViewById(R.id.toprelativelayout);
		//策略按钮
		celue1=(Button)findViewById(R.id.celue1);
		celue2=(Button)findViewById(R.id.celue2);
		//bt上的登录导航
		syLoginImg=(ImageView)findViewById(R.id.sylogin);
		syRegistersImg=(ImageView)findViewById(R.id.syregisters);
		syUsercenterImg=(ImageView)findViewById(R.id.syusercenter);
		imageguanggao=(ImageView)findViewById(R.id.guaunggaoimage);
	}
	// --------------------弄部件的点击事件-----------
	private void setOnClick() {
		// Every listener is this activity, so onClick switches on the view id; a new button needs
		// both a registration here and a case there.
		button.setOnClickListener(this);
		regimageview.setOnClickListener(this);
		// The roll text gets both touch and click listeners; onTouch returns false, so a tap still
		// reaches the rollText branch of onClick.
		RollmsgView.setOnTouchListener(this);// 滚动条
		RollmsgView.setOnClickListener(this);
		radar_alert.setOnClickListener(this);
		my_account.setOnClickListener(this);
		my_stock.setOnClickListener(this);
		quotations.setOnClickListener(this);
		more.setOnClickListener(this);
		imageView.setOnClickListener(this);
		radar_sell.setOnClickListener(this);
		radar_buy.setOnClickListener(this);
		kline_up.setOnClickListener(this);
		kline_down.setOnClickListener(this);
		imageRecommend.setOnClickListener(this);
		//策略按钮
		celue1.setOnClickListener(this);
		celue2.setOnClickListener(this);
		syLoginImg.setOnClickListener(this);
		syRegistersImg.setOnClickListener(this);
		syUsercenterImg.setOnClickListener(this);
	}
	//--------------------ROll信息的TOUCH事件-----------
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing pauses the scrolling text and tints it blue, and releasing restores its color
		// and resumes scrolling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 停止滚动
			RollmsgView.setTextColor(Color.rgb(0, 0, 255));
			RollmsgView.stopScroll();
			break;
		}
		case MotionEvent.ACTION_UP: {

			// 开始滚动
			RollmsgView.setTextColor(Color.rgb(0x40, 0x6d, 0xb2));
			RollmsgView.startScroll();
		}
			break;
		}

		// Returning false leaves the event unconsumed so that the click listener still fires.
		return false;
	}
	//--------------------显示时如果有滚动条信息则show滚动条，刷新登录状态，恢复统计--------------
	@Override
	protected void onResume() {
		super.onResume();

		// isLoadingOk turns true only after the handler has processed the roll message, so the bar
		// is never shown before its text is set; it also needs non-empty text and the home page.
		if (isLoadingOk && Define.RollMsg.trim().length() > 0
				&& isIndexPage == true) {

			roll.setVisibility(View.VISIBLE);
		}

		// Refreshes the top login icons, since the Login or register screen may have changed the
		// "isLanding" preference while this activity was paused.
		TopLogin();// 显示是否登录状态
		Modific.onResume(this);
	}
	//--------------------暂停时暂停统计-------------
	@Override
	protected void onPause() {
		super.onPause();
		Modific.onPause(this);
	}
	//--------------------判断是否登录成功-------------
	public boolean CheckIsLogin() {
		boolean IsLogin = false;
		if (Define.NetWorkStatus(this)) {
			isLanding = Boolean.valueOf(mSharedPreferences.getDataByKey(
					"isLanding", false));
			if (!isLanding) {
				// 没有登录返回False
				if (isIndexPage == true) {
					// On the home page the roll message is fetched here only if it has never been
					// fetched in this process.
					if (!bRollMsgIsSHow) {
						getRollMsg();
					}
					top.setVisibility(View.VISIBLE);// 显示头文件推荐
				}

				Intent intent = new Intent(MainActivityGroup.this, Login.class);
				startActivity(intent);
			} else {
				if (!Define.isAutoLoginOk) {
					// 自动登录
					username = mSharedPreferences.getDataByKey("username", "");
					Define.UID = mSharedPreferences.getDataByKey("uid", "");
					Define.ACCESSKEY = mSharedPreferences.getDataByKey(
							"accesskey", "");
					password = mSharedPreferences.getDataByKey("password", "");
					autoMaticLogin();// 自动登录
				}

				IsLogin = true;
			}

		} else if (isIndexPage == true) {
			// 没网络返回False
			top.setVisibility(View.VISIBLE);// 显示头文件推荐
		}

		return IsLogin;
	}

	@Override
	public void onClick(View v) {
		MyselfStockButtonPressed = false;
		// Each branch empties body and adds new content; branches guarded by CheckIsLogin change
		// nothing when it returns false.
		switch (v.getId()) {
		case R.id.celue2://易操作
			getOnlineTime(MainActivityGroup.this, EventId.GRID_YIYONGCELUE);
			celue2
			.setBackgroundResource(R.drawable.celuetop2a);
			celue1
			.setBackgroundResource(R.drawable.celuetop1);
			top.setVisibility(View.GONE);
			// The top bar is hidden and then shown again, so it ends up visible above the new
			// page.
			body.removeAllViews();
			top.setVisibility(View.VISIBLE);// 显示头文件推荐
			// This branch also runs when grid icon 6 calls performClick on celue2, which makes it
			// the default strategy page.
			wvp.CreateWebView(6, Define.getcelueyiqingBT_URL());
			body.addView(wvp.getWebView());
			break;
		case R.id.celue1://进阶者的策略
			getOnlineTime(MainActivityGroup.this, EventId.GRID_GAOJICELUE);
			celue2
			.setBackgroundResource(R.drawable.celuetop2);
		celue1
			.setBackgroundResource(R.drawable.celuetop1a);
			top.setVisibility(View.GONE);
			body.removeAllViews();
			top.setVisibility(View.VISIBLE);// 显示头文件推荐
			wvp.CreateWebView(6, Define.POLICYENGINE_EASILY);
			body.addView(wvp.getWebView());
			break;
		case R.id.sylogin://登录
			getOnlineTime(MainActivityGroup.this, EventId.MAIN_LOGIN);
			Intent intent=new Intent(MainActivityGroup.this, Login.class);
			startActivity(intent);		
			break;
		case R.id.syregisters://注册
			getOnlineTime(MainActivityGroup.this, EventId.MAIN_REGISTER);
			Intent intent2=new Intent(MainActivityGroup.this, RegisterActivity.class);
			startActivity(intent2);	 
			break;
		case R.id.syusercenter://个人中心
			// The user centre embeds the More activity under the local id "More" and lets its
			// decor view fill body.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			top.setVisibility(View.GONE);
			body.removeAllViews();
			body.setGravity(Gravity.CENTER_VERTICAL);
			body.addView(getLocalActivityManager()
					.startActivity("More",
							new Intent(MainActivityGroup.this, More.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView(), layoutParams);	
			break;
		case R.id.top2recommend://推荐
			getOnlineTime(MainActivityGroup.this, EventId.MAIN_JINGCAIYINGYONG);
			// Leaving home here means the roll bar is hidden by the check at the end of onClick.
			isIndexPage = false;
			top.setVisibility(View.GONE);
			body.removeAllViews();
			body.setGravity(Gravity.CENTER_VERTICAL);
			body.addView(getLocalActivityManager()
					.startActivity(
							"More",
							new Intent(MainActivityGroup.this,
									Recommend.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.BT_radar_alert_sell:
			if (CheckIsLogin()) {
				top.setVisibility(View.GONE);// 关闭头文件推荐
				body.removeAllViews();
				top.setVisibility(View.VISIBLE);// 显示滚动条推荐
				// The sell and buy buttons act as a pair: the chosen one gets its selected
				// drawable and the other gets its normal one.
				radar_sell.setBackgroundResource(R.drawable.btn_selled);
				radar_buy.setBackgroundResource(R.drawable.btns_radar_buy);
				wvp.CreateWebView(0, Define.getRadarAlertSellBtUrl());
				body.addView(wvp.getWebView());
			}
			break;
		case R.id.BT_radar_alert_buy:
			if (CheckIsLogin()) {
				top.setVisibility(View.GONE);// 关闭头文件推荐
				body.removeAllViews();
				top.setVisibility(View.VISIBLE);// 显示滚动条推荐
				radar_buy.setBackgroundResource(R.drawable.btn_buyed);
				radar_sell.setBackgroundResource(R.drawable.btns_radar_sell);
				wvp.CreateWebView(0, Define.getRadarAlertBuyBtUrl());
				body.addView(wvp.getWebView());
			}
			break;
		case R.id.BT_kline_up:
			if (CheckIsLogin()) {
				top.setVisibility(View.GONE);// 关闭头文件推荐
				body.removeAllViews();
				top.setVisibility(View.VISIBLE);// 显示滚动条推荐
				kline_up.setBackgroundResource(R.drawable.btn_klineuped);
				kline_down.setBackgroundResource(R.drawable.btns_klinedown);
				wvp.CreateWebView(0, Define.getKXXT_BT_URL());
				body.addView(wvp.getWebView());
			}
			break;
		case R.id.BT_kline_down:
			if (CheckIsLogin()) {
				top.setVisibility(View.GONE);// 关闭头文件推荐
				body.removeAllViews();
				top.setVisibility(View.VISIBLE);// 显示滚动条推荐
				kline_up.setBackgroundResource(R.drawable.btns_klineup);
				kline_down.setBackgroundResource(R.drawable.btn_klinedowned);
				wvp.CreateWebView(0, Define.getKXXT_XD_BT_URL());
				body.addView(wvp.getWebView());
			}
			break;
		case R.id.rollText:
			// 获得url登陆-rollmsg的网址
			if (CheckIsLogin()) {
				top.setVisibility(View.GONE);// 关闭头文件推荐
				// The message address comes from the uid that getRollMsg passed to
				// Define.setALL_MSG_URL, and getLoginJumpUrl wraps it.
				httpUrl = Define.getALL_MSG_URL();
				httpUrl = Define.getLoginJumpUrl(httpUrl);
				body.removeAllViews();
				wvp.CreateWebView(0, httpUrl);
				body.addView(wvp.getWebView());
				isIndexPage = false;
			}
			break;
		case R.id.BT_radar_alert://雷达预警

				getOnlineTime(MainActivityGroup.this, EventId.BTN_RADAR);
				// Home needs no login check. It resets every tab drawable, rebuilds the grid,
				// hides all sub-buttons and restores the top bar to 45dp with its background; the
				// back-key restore repeats these steps, so a change here likely belongs there too.
				isIndexPage = true;
				
				top.setVisibility(View.VISIBLE);
				radar_sell.setVisibility(View.GONE);
				radar_buy.setVisibility(View.GONE);
				radar_alert
						.setBackgroundResource(R.drawable.btn_radared);
				my_stock
						.setBackgroundResource(R.drawable.btns_mystock);
				my_account
						.setBackgroundResource(R.drawable.btns_my_account);
				quotations
						.setBackgroundResource(R.drawable.btns_dorvevan);
				more
						.setBackgroundResource(R.drawable.btns_more);
				my_stock.setEnabled(true);
				radar_alert.setEnabled(true);
				quotations.setEnabled(true);
				my_account.setEnabled(true);
				more.setEnabled(true);

				body.removeAllViews();
				body.setGravity(Gravity.TOP);
				myGridView.setAdapter(new ImageAdapter(this));
				body.addView(imageguanggao);
				body.addView(GridView_Layout);
				RollmsgView.setVisibility(View.VISIBLE);// 显示滚动条推荐
				top.setVisibility(View.VISIBLE);
				celue1.setVisibility(View.GONE);//顶部的策略内容
				celue2.setVisibility(View.GONE);
				radar_sell.setVisibility(View.GONE);
				radar_buy.setVisibility(View.GONE);
				kline_up.setVisibility(View.GONE);
				kline_down.setVisibility(View.GONE);
				// dip2px turns 45dp into pixels; at density 2.0 that gives (int)(45*2.0+0.5) = 90.
				this.layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						dip2px(this, 45));
		view.setLayoutParams(this.layoutParams);
		view.setBackgroundResource(R.drawable.radar_alert);
		TopLogin();
			break;
		case R.id.BT_my_account://我的账户 weibo
			if (CheckIsLogin()) {
				getOnlineTime(MainActivityGroup.this, EventId.BTN_WEIBO);
				top.setVisibility(View.GONE);
				isIndexPage = false;
				radar_alert
						.setBackgroundResource(R.drawable.btns_radar);
				my_stock
						.setBackgroundResource(R.drawable.btns_mystock);
				my_account
						.setBackgroundResource(R.drawable.btn_my_accounted);
				quotations
						.setBackgroundResource(R.drawable.btns_dorvevan);
				more
						.setBackgroundResource(R.drawable.btns_more);
				my_stock.setEnabled(true);
				radar_alert.setEnabled(true);
				quotations.setEnabled(true);
				my_account.setEnabled(true);
				more.setEnabled(true);
				body.removeAllViews();
				wvp.CreateWebView(0, Define.getUSER_HOME_PAGE());
				body.addView(wvp.getWebView());
			}
			break;
		case R.id.BT_my_stock: //我的市场(咨询)
			getOnlineTime(MainActivityGroup.this, EventId.BTN_ZIXUN);
			top.setVisibility(View.GONE);
			my_stock
					.setBackgroundResource(R.drawable.btn_mystocked);
			isIndexPage = false;
			radar_alert
					.setBackgroundResource(R.drawable.btns_radar);
			my_account
					.setBackgroundResource(R.drawable.btns_my_account);
			quotations
					.setBackgroundResource(R.drawable.btns_dorvevan);
			more
					.setBackgroundResource(R.drawable.btns_more);
			my_stock.setEnabled(true);
			radar_alert.setEnabled(true);
			my_account.setEnabled(true);
			quotations.setEnabled(true);
			more.setEnabled(true);
			body.removeAllViews();
			wvp.CreateWebView(2, Define.getZIXUN_BT_URL());
			body.addView(wvp.getWebView());
			break;
		case R.id.BT_quotations://行情(自选)
			if (CheckIsLogin()) {
				getOnlineTime(MainActivityGroup.this, EventId.BTN_SELFSTOCK);
				top.setVisibility(View.GONE);
				MyselfStockButtonPressed = true;
				isIndexPage = false;
				radar_alert
				.setBackgroundResource(R.drawable.btns_radar);
		my_stock
				.setBackgroundResource(R.drawable.btns_mystock);
		my_account
				.setBackgroundResource(R.drawable.btns_my_account);
		quotations
				.setBackgroundResource(R.drawable.btn_uustocked);
		more
				.setBackgroundResource(R.drawable.btns_more);
		my_stock.setEnabled(true);
		radar_alert.setEnabled(true);
		quotations.setEnabled(true);
		my_account.setEnabled(true);
		more.setEnabled(true);
		body.removeAllViews();
			// 没有缓存的界面时新建，否则复用缓存的界面
			if (Define.ViewData.get(Define.MY_STOCK_BT_VIEW) == null) {
				wvp.CreateWebView(Define.MY_STOCK_BT_VIEW, Define.getMyStockBtUrl());
				body.addView(wvp.getWebView());
				Define.ViewData.put(Define.MY_STOCK_BT_VIEW, wvp.getWebView());
			} else {
				body.addView(Define.ViewData.get(Define.MY_STOCK_BT_VIEW));
			}
			}
			break;
		case R.id.BT_more: //更多
			// This branch uses the quotations page and caches it under QUOTATIONS_BT_VIEW, the
			// same way the quotations branch caches its own view.
			if (CheckIsLogin()) {
				getOnlineTime(MainActivityGroup.this, EventId.BTN_DAPAN);
				isIndexPage = false;
				top.setVisibility(View.GONE);
				radar_alert
						.setBackgroundResource(R.drawable.btns_radar);
				my_stock
						.setBackgroundResource(R.drawable.btns_mystock);
				my_account
						.setBackgroundResource(R.drawable.btns_my_account);
				quotations
						.setBackgroundResource(R.drawable.btns_dorvevan);
				more
						.setBackgroundResource(R.drawable.btn_mored);
				my_stock.setEnabled(true);
				radar_alert.setEnabled(true);
				quotations.setEnabled(true);
				my_account.setEnabled(true);
				more.setEnabled(true);
				body.removeAllViews();
				if (Define.ViewData.get(Define.QUOTATIONS_BT_VIEW) == null) {
					wvp.CreateWebView(Define.QUOTATIONS_BT_VIEW, Define.getQuotationsBtUrl());
					body.addView(wvp.getWebView());
					Define.ViewData.put(Define.QUOTATIONS_BT_VIEW, wvp.getWebView());
				} else {
					body.addView(Define.ViewData.get(Define.QUOTATIONS_BT_VIEW));
				}
			}
			break;

		default:
			break;
		}
		// After any click the roll bar follows isIndexPage: hidden away from home, and shown on
		// home only when a roll message exists.
		if (isIndexPage == false) {
			roll.setVisibility(View.GONE);
		} else if(Define.RollMsg.trim().length()>0)
			roll.setVisibility(View.VISIBLE);
	}

	// --------------------------------------------##消息
	public void showNotification(String tickerText, String contentTitle,
			String contentText, int id, int icon) {
		// The notification uses the about layout as its content view; tapping it sends a
		// PendingIntent built from an empty Intent, and title and text go into the extras.
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(this.getPackageName(),
				R.layout.about);
		Intent intent = new Intent();
		// 创建PendingIntent
		PendingIntent pendingintent = PendingIntent.getActivity(this, 0,
				intent, 0);
		// 设置该通知内容的点击事件
		notification.contentIntent = pendingintent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		// 后面的参数，是通知的id，不同则新建，相同则覆盖上一个
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);// id是通知的标识
	}

//////////////// 手机按键监听/////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it goes back in the web view's history first, then returns
		// to home, and only on home does it ask to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wvp.getWebView() != null && wvp.getWebView().canGoBack())// 如果webview可以返回onkeydown安全处理
				wvp.getWebView().goBack();// 退出网页
			else {
				if (isIndexPage) {
					ConfirmExit();
				} else {
					// Restores home the same way the BT_radar_alert branch does, and also makes
					// the bottom bar visible again.
					top.setVisibility(View.VISIBLE);
					celue1.setVisibility(View.GONE);//顶部的策略内容
					celue2.setVisibility(View.GONE);
					radar_sell.setVisibility(View.GONE);
					radar_buy.setVisibility(View.GONE);
					kline_up.setVisibility(View.GONE);
					kline_down.setVisibility(View.GONE);
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							dip2px(this, 45));
			view.setLayoutParams(layoutParams);
			view.setBackgroundResource(R.drawable.radar_alert);
			bottom.setVisibility(View.VISIBLE);  
					radar_alert
							.setBackgroundResource(R.drawable.btn_radared);
					my_stock
							.setBackgroundResource(R.drawable.btns_mystock);
					my_account
							.setBackgroundResource(R.drawable.btns_my_account);
					quotations
							.setBackgroundResource(R.drawable.btns_dorvevan);
					more
							.setBackgroundResource(R.drawable.btns_more);
					my_stock.setEnabled(true);
					radar_alert.setEnabled(true);
					quotations.setEnabled(true);
					my_account.setEnabled(true);
					more.setEnabled(true);
					body.removeAllViews();
					body.setGravity(Gravity.TOP);
					myGridView.setAdapter(new ImageAdapter(this));
					body.addView(imageguanggao);
					body.addView(GridView_Layout);
					RollmsgView.setVisibility(View.VISIBLE);// 显示滚动条推荐
							isIndexPage = true;
					TopLogin();
					getOnlineTime(MainActivityGroup.this, EventId.BTN_RADAR);
				}
			}
			if (isIndexPage == false) {
				roll.setVisibility(View.GONE);
			} else if(Define.RollMsg.trim().length()>0)
				roll.setVisibility(View.VISIBLE);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Choosing yes clears the in-memory session in Define but leaves the preferences untouched, so
	 * the next launch with network logs in automatically again.
	 */
	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出优股雷达?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// 退出登录
				Define.ACCESSKEY = "";
				Define.UID = "";
				Define.LOGIN_API_CALLED = false;
				Define.isAutoLoginOk = false;
				bRollMsgIsSHow = false;
				if(Recommend.recommend!=null){
					Recommend.recommend.finish();
				}
				// Closes the timed event that getOnlineTime last began, so its duration is
				// recorded before the process ends.
				if(onLineTimeMark!=null){
					MobclickAgent.onEventEnd(MainActivityGroup.this, onLineTimeMark);
				}
				MobclickAgent.onEvent(MainActivityGroup.this, EventId.TUICHU_OK);
				finish();
				
			    // After finish() the process is ended outright; killProcess follows in case exit
			    // returns.
			    java.lang.System.exit(0); 
				android.os.Process.killProcess(android.os.Process.myPid()); 


			}
		});

		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// Choosing no only records an event; the dialog closes and the app stays where it
				// was.
				MobclickAgent.onEvent(MainActivityGroup.this, EventId.TUICHU_NOT);
				return;
			}
		});
		ad.show();
	}

	// ////////////////////Activity end退出activity/////////////
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// If the worker is sleeping inside run(), the interrupt ends it with an
			// InterruptedException, and the update check is skipped.
			myThread.interrupt();
		} catch (Exception e) {
			Debug.LLog.v("MainActionGroup", e.toString());
		} finally {
			// This runs in finally, so the static instance is cleared even when the interrupt
			// throws, for example when myThread is already null.
			instance = null;
			myThread = null;

		}
	}

	// ////////////////////协助方法（序）///////////////////////////////////////////////////
	// --------------------线程的升级部分-----------
	private void updateApp() {// 检测判断是否需要升级
		// Runs on myThread and always posts exactly one message: 21 after a parsed reply, whatever
		// its code, or -1 on any exception, which the handler ignores.
		String json = null;
		Message msg = Message.obtain();
		try {
			json = LinkWebService.getJson(MyInterface
					.getIdentificationURL(this));
			Debug.LLog.v("MainActivity","url:"+MyInterface.getIdentificationURL(this));
			Log.i("MainActivity", "json:" + json);
			JSONObject obj = new JSONObject(json);
			int code = obj.getInt("code");
			if (code == 200) {
				String temp = obj.getString("msg");
				if (temp.trim().length() > 0) {
					isupdate = 1;
					url = "http://" + temp.trim();
					version = obj.getString("version");
				}
			} else if (code == 400) {
				Debug.LLog.v("MainActivity", obj.getString("msg"));
			}
			msg.what = 21;
		} catch (Exception e) {
			msg.what = -1;// 失败时不进入任何分支
			Debug.LLog.v("MainActivity", e.toString());
		} finally {

			messageHandler.sendMessage(msg);
		}
	}

	// --------------------------roll的信息的变量&方法-----------
	String usernames, procode;
	String onLineTimeMark;
	PhoneManager phoneManager;

	private void getRollMsg() {
		String json = null;
		Message msg = Message.obtain();
		try {
			// Blocking network fetch, called from myThread in run() and from CheckIsLogin.
			json = LinkWebService.getJson(Define.GET_ROLL_MSG_URL);
			JSONObject obj = new JSONObject(json);
			String content = obj.getString("content");
			String uid = obj.getString("uid");
			String date = obj.getString("date");
			// An empty content leaves RollMsg and the message address unchanged but still counts
			// as fetched. For date "d" and content "c", RollMsg becomes "[d]:c".
			if (content.trim().length() > 0) {
				Define.setALL_MSG_URL(uid);
				Define.RollMsg = String.format("[%s]:%s", date,
						content);
			}
			bRollMsgIsSHow = true; 
			msg.what = 1;
		} catch (Exception e) {
			msg.what = -1;// 失败时不进入任何分支
			Debug.LLog.v("getRollMsg", e.toString());
		} finally {
			messageHandler.sendMessage(msg);
		}
	}

	// --------------------自定义的handler---------------
	class MessageHandler extends Handler {                                                           

		/**
		 * The body is empty, so the no-argument Handler constructor runs and binds to the looper
		 * of the thread creating it, which is the UI thread in onCreate.
		 */
		public MessageHandler(Looper looper) {                                                               

		}    

		@Override                                                                                       

		public void handleMessage(Message msg) {                                                             

			super.handleMessage(msg);  

			try {
				switch (msg.what) {
				case 0:
				// SmallActivity.content is a static collection; only when it holds items is
				// SmallActivity brought to the front (REORDER_TO_FRONT) instead of started again.
				if(SmallActivity.content.size()!=0){
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(MainActivityGroup.this, SmallActivity.class);
				startActivity(intent);
				}
				break;
				case 3:
					// Case 3 decodes whatever the inputStream field holds, so that field must be
					// set before code 3 is posted.
					BitmapDrawable bitmapDrawable = new BitmapDrawable(
							inputStream);
					imageView.setImageDrawable(bitmapDrawable);
					break;
				case 1:
					if (Define.RollMsg.trim().length() > 0) {
						roll.setVisibility(View.VISIBLE);
						RollmsgView.setText(Define.RollMsg);
						RollmsgView.init(getWindowManager());
						RollmsgView.startScroll();
					}
					// isLoadingOk turns true even when the roll text is empty; onResume still
					// checks the text separately. Case 1 has no break, so after a roll message the
					// update check in case 21 also runs.
					isLoadingOk = true;
					// 继续执行更新检查
				case 21:
					Debug.LLog.v("isupdate", "isupdate");
					if (isupdate == 1) {
						new AlertDialog.Builder(MainActivityGroup.this)
								.setMessage(
										"有新版本:优股雷达" + version + "可更新"
												+ "," + "是否更新?")
								.setTitle("提示：")
								.setPositiveButton("更新",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// 判断SDCard是否存在
												PhoneManager pm = new PhoneManager(
														MainActivityGroup.this);
												// The download starts only when PhoneManager reports
												// a usable SD card; otherwise a toast asks the user
												// to check it.
												if (pm.checkSDCard()){
													ApkInstall update = new ApkInstall(
															getApplicationContext());
													update.start(url);

												}
												else {
													Toast
															.makeText(
																	MainActivityGroup.this,
																	"请检查SD卡是否可用后重试!",
																	Toast.LENGTH_SHORT)
															.show();
												}
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												return;
											}
										}).show();
					}
					break;
				}
			} catch (Exception e) {
				Debug.LLog.v("MainActivity", e.toString());
			}
		}

	}

	// --------------------实现click接口的内部类-----------
	@SuppressLint("ResourceAsColor")
	public class ImageAdapter extends BaseAdapter implements
			android.view.View.OnClickListener {
		LinearLayout.LayoutParams layoutParams;
		LayoutInflater layoutInflater = null;// 用来载入列表项布局
		AbsListView.LayoutParams layoutParams1;
		public ImageAdapter(Context c) {
			layoutInflater = LayoutInflater.from(c);

		}

		@Override
		public int getCount() {
			// 12 drawables / 4 per row = 3 rows, matching the three cases in setImg; adding icons
			// needs a matching new case there.
			return mThumbIds.length / 4;
		}

		/**
		 * setImg picks entries from this array by index, out of order, so reordering it changes
		 * which icon sits on which tag.
		 */
		private Integer[] mThumbIds = { R.drawable.g2s, R.drawable.g3s,
				R.drawable.g4s, R.drawable.g5s, R.drawable.g7s,
				R.drawable.g8s, R.drawable.g9s, R.drawable.g10s,
				R.drawable.g12s, R.drawable.g13s, R.drawable.g14s,
				R.drawable.g15s };

		class ViewHolder {
			ImageView img1 = null;
			ImageView img2 = null;
			ImageView img3 = null;
			ImageView img4 = null;
			ImageView img5 = null;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vHolder;
			// A new row is inflated and screen-adapted only once; recycled rows reuse the holder
			// stored in the tag, so they are never scaled twice.
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.itemlistview,
						null);

				vHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				vHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
				vHolder.img4 = (ImageView) convertView.findViewById(R.id.img4);
				vHolder.img5 = (ImageView) convertView.findViewById(R.id.img5);
				convertView.setTag(vHolder);
				ScreenAdapterUtils.originalScreenWidthOrHeight(720,1280);
				ScreenAdapterUtils.adapterViews(convertView,false);
			} else {
				vHolder = (ViewHolder) convertView.getTag();

			}

			setImg(position, vHolder);

			return convertView;
		}

		/**
		 * Sets each cell's image, tag and listener by row. For example, in row 1 img2 shows
		 * mThumbIds[7] with tag 4, so tapping it runs case 4 in onClick.
		 */
		private void setImg(int position, ViewHolder vHolder) {
			switch (position) {
			case 2:

				vHolder.img2.setImageResource(mThumbIds[11]);
				vHolder.img2.setTag(10);
				vHolder.img2.setOnClickListener(this);
				vHolder.img3.setImageResource(mThumbIds[10]);
				vHolder.img3.setTag(9);
				vHolder.img3.setOnClickListener(this);
				vHolder.img4.setImageResource(mThumbIds[2]);
				vHolder.img4.setTag(12);
				vHolder.img4.setOnClickListener(this);
				// In row 2 the last cell shows a fixed drawable and gets no tag or listener here.
				vHolder.img5.setImageResource(R.drawable.anzhi);

				break;
			case 1:

				vHolder.img3.setImageResource(mThumbIds[8]);
				vHolder.img3.setTag(7);
				vHolder.img3.setOnClickListener(this);
				vHolder.img2.setImageResource(mThumbIds[7]);
				vHolder.img2.setTag(4);
				vHolder.img2.setOnClickListener(this);
				vHolder.img4.setImageResource(mThumbIds[9]);
				vHolder.img4.setTag(8);
				vHolder.img4.setOnClickListener(this);
				vHolder.img5.setImageResource(mThumbIds[0]);
				vHolder.img5.setTag(5);
				vHolder.img5.setOnClickListener(this);

				break;
			case 0:

				vHolder.img2.setImageResource(mThumbIds[1]);
				vHolder.img2.setTag(6);
				vHolder.img2.setOnClickListener(this);
				vHolder.img3.setImageResource(mThumbIds[4]);
				vHolder.img3.setTag(1);
				vHolder.img3.setOnClickListener(this);
				vHolder.img4.setImageResource(mThumbIds[5]);
				vHolder.img4.setTag(2);
				vHolder.img4.setOnClickListener(this);
				vHolder.img5.setImageResource(mThumbIds[6]);
				vHolder.img5.setTag(3);
				vHolder.img5.setOnClickListener(this);

				break;

			}

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {

			// isIndexPage is cleared before the login check, so it is false even when CheckIsLogin
			// stops the navigation.
			isIndexPage = false;
			// The tag must be an Integer set by setImg; the switch runs the case whose number
			// matches that tag.
			int key = (Integer) v.getTag();
			switch (key) {

			case 1:
				Log.i("*********************", "黄金股池");
				if (CheckIsLogin()) {
					getOnlineTime(MainActivityGroup.this, EventId.GRID_HUANGJIGUCHI);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();
					wvp.CreateWebView(0, Define.getGOLD_STOCK_POOL_BT_URL());
					body.addView(wvp.getWebView());
				}
				break;
			case 4:
				Log.i("*********************", "空中加油");
				if (CheckIsLogin()) {
					getOnlineTime(MainActivityGroup.this, EventId.GRID_KONGZHONGJIAYOU);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();
					wvp.CreateWebView(0, Define.getKZJY_BT_URL());
					body.addView(wvp.getWebView());
				}
				break;
			case 7:
				Log.i("*********************", "k线形态");
				if (CheckIsLogin()) {
					// The K-line page switches the top bar to wrap_content with a solid color,
					// hides the recommend icon and shows the up/down buttons; the home restore in
					// onClick and onKeyDown undoes this.
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					getOnlineTime(MainActivityGroup.this, EventId.GRID_KLINE);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();
					top.setVisibility(View.VISIBLE);// 显示滚动条推荐
					view.setBackgroundColor(getResources().getColor(R.color.top));
					view.setLayoutParams(layoutParams);
					imageRecommend.setVisibility(View.GONE);
					kline_up.setVisibility(View.VISIBLE);
					kline_down.setVisibility(View.VISIBLE);
					kline_up
							.setBackgroundResource(R.drawable.btn_klineuped);
					wvp.CreateWebView(0, Define.getKXXT_BT_URL());
					body.addView(wvp.getWebView());
				}
				break;
			case 8:
				Log.i("*********************", "雷达预警");
				if (CheckIsLogin()) {
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					getOnlineTime(MainActivityGroup.this, EventId.GRID_LEIDAYUJING);
					
					body.removeAllViews();
					top.setVisibility(View.VISIBLE);// 显示滚动条推荐
					imageRecommend.setVisibility(View.GONE);
					view.setBackgroundColor(getResources().getColor(R.color.top));
					view.setLayoutParams(layoutParams);
					
					// The sell/buy pair becomes visible with sell selected, matching the sell page
					// loaded next.
					radar_sell.setVisibility(View.VISIBLE);//雷达展示底得按钮
					radar_buy.setVisibility(View.VISIBLE);
					radar_sell
							.setBackgroundResource(R.drawable.btn_selled);
					wvp.CreateWebView(0, Define.getRadarAlertSellBtUrl());
					body.addView(wvp.getWebView());
				}
				break;
			case 9:
				Log.i("*********************", "指标说明");
				if (CheckIsLogin()) {
					getOnlineTime(MainActivityGroup.this, EventId.GRID_ZHIBIAOSHUOMING);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();
					wvp.CreateWebView(0, Define.getTARGET_BT_URL());
					body.addView(wvp.getWebView());
				}
				break;
			case 2:
				Log.i("*********************", "金牛抬头");
				if (CheckIsLogin()) {
					getOnlineTime(MainActivityGroup.this, EventId.GRID_JINNIUTAITOU);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();
					wvp.CreateWebView(0, Define.getJNTT_BT_URL());
					body.addView(wvp.getWebView());
				}
				break;
			case 3:
				Log.i("*********************", "梅开二度");
				if (CheckIsLogin()) {
					getOnlineTime(MainActivityGroup.this, EventId.GRID_MEIKAIERDU);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();
					wvp.CreateWebView(0, Define.getMKED_BT_URL());
					body.addView(wvp.getWebView());
				}
				break;
			case 6:
				Log.i("*********************", "策略引擎");
				if (CheckIsLogin()) {
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					body.removeAllViews();

					top.setVisibility(View.VISIBLE);// 显示滚动条推荐
					view.setBackgroundColor(getResources().getColor(R.color.top));
					view.setLayoutParams(layoutParams);
					imageRecommend.setVisibility(View.GONE);
					// performClick on celue2 runs the outer onClick branch, which loads the
					// default strategy page and records the event.
					celue1.setVisibility(View.VISIBLE);
					celue2.setVisibility(View.VISIBLE);
					//默认显示易操作的内容
					celue2.performClick();

				}
				break;
			case 5:
				Log.i("*********************", "自选雷达");
				if (CheckIsLogin()) {
					getOnlineTime(MainActivityGroup.this, EventId.GRID_ZIXUANLEIDA);

					top.setVisibility(View.GONE);// 关闭头文件推荐
					MainActivityGroup.this.isIndexPage = false;
					radar_alert
							.setBackgroundResource(R.drawable.btns_radar);
					radar_alert.setEnabled(true);

					body.removeAllViews();
					// Same caching as the tab pages: the radar web view is kept in Define.ViewData
					// under MY_RADAR and reused on later taps.
					if (Define.ViewData.get(Define.MY_RADAR) == null) {
						wvp.CreateWebView(Define.MY_RADAR, Define.getMyRadarUrl());
						body.addView(wvp.getWebView());
						Define.ViewData.put(Define.MY_RADAR, wvp.getWebView());
					} else {
						body.addView(Define.ViewData.get(Define.MY_RADAR));
					}
				}
				break;
			case 10:
				Log.i("*********************", "我的账户");
				if (CheckIsLogin()) {

					LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					top.setVisibility(View.GONE);
					body.removeAllViews();
					body.setGravity(Gravity.CENTER_VERTICAL);
					body.addView(getLocalActivityManager()
							.startActivity(
									"More",
									new Intent(MainActivityGroup.this,
											More.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView(), layoutParams1);
					
				}
				break;
			case 11:
				Log.i("*********************", "精彩应用");
				// This page is opened without a login check.
				getOnlineTime(MainActivityGroup.this, EventId.GRID_JINGCAIYINGYONG);

				top.setVisibility(View.GONE);// 关闭头文件推荐
				body.removeAllViews();
				wvp.CreateWebView(0, Define.getGDCP_BT_URL());
				body.addView(wvp.getWebView());
				break;
			case 12://更多设置
				Log.i("*********************", " //更多设置");
				getOnlineTime(MainActivityGroup.this, EventId.GRID_MORE);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				isIndexPage = false;

				top.setVisibility(View.GONE);// 关闭头文件推荐
				body.removeAllViews();
				body.setGravity(Gravity.CENTER_VERTICAL);
				body.addView(getLocalActivityManager()
						.startActivity(
								"More",
								new Intent(MainActivityGroup.this, More.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView(), layoutParams);
				break;
			}
		}
	}

	// --------------------runable接口-----------
	public void run() {
		// Fetches the roll message first, waits one second, then checks for updates only when
		// Modific.checkUpdate() returns true; any exception, including an interrupt during the
		// sleep, ends the thread.
		try {
			getRollMsg();// 初始化获取滚动消息
			Thread.sleep(1000);
			Log.d("*********************",Modific.checkUpdate()+"");
			if (Modific.checkUpdate()) {
				updateApp();
				Log.d("###################","updateapp");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	MySharedPreferences myPreferences;

	/**
	 * Throws JSONException when a key is missing. accesskey is read first, so a missing uid leaves
	 * Define.ACCESSKEY updated while the preferences stay unchanged.
	 */
	private void updateShared(JSONObject json) throws JSONException {
		Define.ACCESSKEY = json.getString("accesskey");
		Define.UID = json.getString("uid");
		isLanding = true;
		myPreferences.update("isLanding", isLanding);
		myPreferences.update("accesskey", Define.ACCESSKEY);
		myPreferences.update("username", username);
		myPreferences.update("password", password);
		myPreferences.update("uid", Define.UID);

	}

	ImageView button;
	WebViewPlus wvp = null;
	private Boolean isLoadingOk = false;
	
		
	public static String Time() {//获得当前时间 精确到分（格式2000-12-11 12:00）
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date());
	}
	/**
	 * Shows the login and register icons when the "isLanding" preference is false, and the
	 * user-centre icon when it is true.
	 */
	public void  TopLogin(){
		if(mSharedPreferences.getDataByKey("isLanding", false)){
			syLoginImg.setVisibility(View.GONE);
			syRegistersImg.setVisibility(View.GONE);
			syUsercenterImg.setVisibility(View.VISIBLE);
		}else{
			syLoginImg.setVisibility(View.VISIBLE);
			syRegistersImg.setVisibility(View.VISIBLE);
			syUsercenterImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 *  增加在线时间统计
	 * @param context   上下文
	 * @param markName  event标识
	 */
	private void getOnlineTime(Context context,String markName) {
		// Only one timed event is open at a time. Tapping A then B gives onEventEnd(A),
		// onEvent(B), onEventBegin(B), and onLineTimeMark becomes B.
		try {
			if (onLineTimeMark != null) {
				MobclickAgent.onEventEnd(context, onLineTimeMark);
			}
			MobclickAgent.onEvent(context, markName);
			MobclickAgent.onEventBegin(context, markName);
			onLineTimeMark = markName;
		} catch (Exception e) {
			Log.i("---------------------getOnlineTime", "Exception");
			e.printStackTrace();
		}
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adds 0.5 before truncating to round to the nearest pixel; at density 1.5, 45dp gives
		// (int)(67.5+0.5) = 68.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
