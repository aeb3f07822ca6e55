/*
 * Runs the login screen: the user signs in with a typed account name and password, or through QQ
 * or Weibo authorization followed by a server login or account bind. Password login posts the form
 * through LinkWebService_lh and hands the JSON reply to loginReturnValue. On success it stores the
 * access key and uid in Define, User and MySharedPreferences and finishes; some error codes turn
 * on a captcha row, whose image is fetched on a worker thread and shown through the handle
 * Handler. The provider flows fill mUOpenId, name and xb, then sinaBoundCheck tries a direct
 * login; if that does not return 2, the screen switches to a bind panel where bdLoginCheck links
 * an existing account or immediateLogin creates one. The fields third, mUOpenId, name, xb,
 * isauthcode, bd and suo carry state between these steps, so a provider flow must finish before
 * either bind button is used.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxl.dorvevan_android_utils.ScreenAdapterUtils;
import com.pack.Modific;
import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;
import com.tencent.tauth.http.TDebug;
import com.umeng.analytics.MobclickAgent;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.qq.UploadPicClickListener;
import com.dorvevan.radar.sina.WeiboConstParam;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.EventId;
import com.dorvevan.radar.util.LinkWebService_lh;
import com.dorvevan.radar.util.User;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;
import com.weio.myweibo.MyWeiboManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches every registered button by view id, and onCreate stores the running instance
 * in the static login field.
 */
public class Login extends Activity implements View.OnClickListener {
	LinearLayout linearLayout,layout,layout2;
    InputStream inputStream;
    /**
     * The id 0 is passed to showDialog and dismissDialog for the request spinner; id 1 is a
     * separate loading spinner, and both are built in onCreateDialog.
     */
    public final static int PROGRESS = 0;// 定义进度条id
	ImageView button, regimageview, getpass_IV ,sinalogin, qqlogin,zhijielogin,bdlogin;
	ImageView imageView;
    TextView textView;
    ViewGroup.MarginLayoutParams marginLayoutParams;
	EditText useredittext, codeedittext, authcodeedittext;
	private String httpUrl = null;
	private String username = null;
	private String password = null;
	private String appkey = null;
	private String sign = null;
	private String vv = null;
	private String validate = null;
	/**
	 * Set once the server asks for a captcha; after that, password posts include the captcha text
	 * and most failures fetch a fresh image.
	 */
	boolean isauthcode = false;
	/**
	 * Set by bdLoginCheck on its non-captcha bind path so that updateShared saves the provider
	 * nickname instead of the typed username; updateShared clears it again.
	 */
	boolean bd = false;
	/**
	 * Set when the QQ broadcast arrives; setOpenIdText fetches the QQ profile only while it is
	 * true and then clears it.
	 */
	boolean suo = false;
	MySharedPreferences myPreferences;
	handle han;
	/**
	 * Static copy of a LinkWebService_lh cookie, taken each time a captcha image arrives: the
	 * captcha cookie in captcha mode, otherwise the login cookie.
	 */
	public static String seid;
    private String name;
    private String xb;
    public static Login login = null;
    /**
     * Provider tag, "sina" or "qq", inserted as the path segment after /api/user/login/ in the
     * LOGIN_1 to LOGIN_3 URLs.
     */
    public String third;
    public static final int REQUEST_AUTH_ACTIVITY_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        login = this;
		setContentView(R.layout.login);
		findView();
		setOnClick();
		// Both shared cookies are blanked before any request, so each visit to this screen starts
		// a new session.
		LinkWebService_lh.loginCookie = "" ;
		LinkWebService_lh.authCodeCookie = "" ;
        // The QQ result arrives as a broadcast, so the receiver must be registered before the QQ
        // button can be used; onDestroy unregisters it.
        registerIntentReceivers();
        // Views are scaled from a 720 by 1280 design size after the layout has been inflated and
        // found.
        ScreenAdapterUtils.originalScreenWidthOrHeight(720, 1280);
        ScreenAdapterUtils.adapterViews(getWindow().getDecorView(),false);
	}

	private void setOnClick() {
		regimageview.setOnClickListener(this);
		getpass_IV.setOnClickListener(this);
		button.setOnClickListener(this);
		zhijielogin.setOnClickListener(this);
		bdlogin.setOnClickListener(this);
	}

	private void findView() {
		layout=(LinearLayout)findViewById(R.id.ublayout);
		// The Handler is built on the main thread, so messages posted by getAuthCode's worker and
		// by setOpenIdText run on the UI thread.
		han = new handle();
		button = (ImageView) findViewById(R.id.loginbutton);
		linearLayout = (LinearLayout) findViewById(R.id.login_authcodelinearlayout);
		regimageview = (ImageView) findViewById(R.id.login_bottomtextview);
		getpass_IV = (ImageView) findViewById(R.id.GetPass);
		imageView = (ImageView) findViewById(R.id.login_imageview);
		useredittext = (EditText) findViewById(R.id.login_edittext1);
		useredittext.setHorizontallyScrolling(true);
		codeedittext = (EditText) findViewById(R.id.login_edittext2);
		codeedittext.setHorizontallyScrolling(true);
		authcodeedittext = (EditText) findViewById(R.id.login_edittext3);
		myPreferences = new MySharedPreferences(this);
		useredittext.setOnKeyListener(onKey);
		codeedittext.setOnKeyListener(onKey);
		authcodeedittext.setOnKeyListener(onKey);

		sinalogin = (ImageView) findViewById(R.id.sinaloginbutton);
		qqlogin = (ImageView) findViewById(R.id.qqoginbutton);
		sinalogin.setOnClickListener(this);
		qqlogin.setOnClickListener(this);
		textView = (TextView)findViewById(R.id.logintoptxt);
		layout2=(LinearLayout)findViewById(R.id.login_center);
		zhijielogin= (ImageView)findViewById(R.id.immediate);
		bdlogin= (ImageView)findViewById(R.id.bound);
	}
	/**
	 * Enter hides the soft keyboard and returns true, so the key is consumed instead of moving
	 * focus. Any other key returns false and gets default handling. The key action is not checked,
	 * so this runs on both press and release.
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isKey = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				isKey = true;
				break;
			}
			return isKey;
		}
	};

	/**
	 * Downloads the captcha image off the main thread into the shared inputStream field, then
	 * posts what=1 so the handler can decode and close it. A second call before the handler runs
	 * replaces the stream.
	 */
	private void getAuthCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				inputStream = LinkWebService_lh.resdInputStreamFromInternet(Define.VALIDATE);
				Message message = Message.obtain();
				message.what = 1;
				han.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginbutton:
			MobclickAgent.onEvent(this, EventId.LOGIN_LOGIN);
			String result;
			getHttpParameters();
			// The username must be 1 to 30 characters; otherwise a toast is shown and no request
			// is sent.
			if (username.toCharArray().length == 0) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
				return;
			} else if (username.toCharArray().length > 30) {
				Toast.makeText(this, "请输入用户名小于30个字符", Toast.LENGTH_LONG).show();
				return;
			}
			// The password length must be between 6 and 16 inclusive. For example, 5 or 17
			// characters shows the range toast instead of posting.
			if (password.toCharArray().length >= 6
					&& password.toCharArray().length <= 16) {
				// The captcha variant of the post is used only after loginReturnValue has turned
				// on captcha mode.
				if (isauthcode) {
					validate = authcodeedittext.getText().toString();
					result = LinkWebService_lh.httppostimage(httpUrl, username,
							password, validate, appkey, sign, vv);
				} else {
					result = LinkWebService_lh.httppost(httpUrl, username,
							password, appkey, sign, vv);
				}
				loginReturnValue(result);
			} else {
				Toast.makeText(this, "请输入密码在6~16个字符之间", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.login_bottomtextview:
			Intent intent = new Intent(Login.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.sinaloginbutton:
			MobclickAgent.onEvent(this, EventId.LOGIN_SINALOGIN);
			// third is set before the flow starts because every later login URL is built from it.
			third = "sina";
			goAuthoActivity();
			break;
		case R.id.qqoginbutton:
			MobclickAgent.onEvent(this, EventId.LOGIN_QQLOGIN);
			third = "qq";
			// The QQ flow opens TAuthView with startActivity, so its result comes back to
			// AuthReceiver as a broadcast, not to onActivityResult.
			auth(mAppid,"_self");
			break;
			case R.id.bound:
				// This local String shadows the boolean field bd. An empty result means validation
				// failed and a toast was already shown; anything else is parsed like a password
				// login reply.
				String bd = bdLoginCheck();
				if(!bd.equals(""))
				{
					loginReturnValue(bd);
				}
				break;
			case R.id.immediate:
				try {
					// The int status returned here is ignored; immediateLogin reports its outcome
					// through toasts and finish.
					immediateLogin();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.GetPass:
				// The password recovery web page opens only when Define.NetWorkStatus reports a
				// connection.
				if (Define.NetWorkStatus(this)) {
					Intent intent1 = new Intent(this, WebViewActivity.class);
					intent1.putExtra("url", Define.getGET_PASS_URL());
					startActivity(intent1);
				}
				break;
		}
	}

    /**
     * Reads "code" from the reply as an integer and branches on it. A reply that is empty, not
     * JSON, or missing "code" or "error" falls to the catch and shows a generic retry toast.
     */
    private void loginReturnValue(String value) {
        try {
        	JSONObject jsonObject = new JSONObject(value);
			value = jsonObject.getString("code");
			switch (Integer.parseInt(value)) {
			// Success stores the credentials, sets the auto-login and registered flags, and closes
			// the screen.
			case 200:
				updateShared(jsonObject);
				Toast.makeText(getApplicationContext(), "登录成功！",
						Toast.LENGTH_SHORT).show();
				Define.isAutoLoginOk = true;
				User.IsRegister = true;
				finish();
				break;
			// Code 72117 shows the captcha row, fetches an image and sets isauthcode, so the next
			// tap uses httppostimage with the typed captcha.
			case 72117:
				getAuthCode();
				linearLayout.setVisibility(LinearLayout.VISIBLE);
				isauthcode = true;
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("error") + "!", Toast.LENGTH_SHORT)
						.show();
				break;
			// Code 71091 fetches a new image and leaves captcha mode on.
			case 71091:
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG)
						.show();
				getAuthCode();
				break;
			// Codes 72116 and 72120 fetch a new image only if captcha mode is already on, because
			// otherwise the row is hidden.
			case 72116:
				Toast.makeText(this, "密码错误", Toast.LENGTH_LONG).show();
				if (isauthcode) {
					getAuthCode();
				}
				break;
			case 72120:
				Toast.makeText(this, "用户不存在", Toast.LENGTH_LONG).show();
				if (isauthcode) {
					getAuthCode();
				}
				break;
			default:
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("error") + "!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
        } catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "登录失败！请重试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the access key and uid into Define and User first, then into preferences, together
     * with the login flag and the typed password. bd chooses whether the provider nickname or the
     * typed username is saved, and it is reset after one use.
     */
    private void updateShared(JSONObject jsonObject) throws JSONException {
    	Define.ACCESSKEY = jsonObject.getString("accesskey");
		Define.UID = jsonObject.getString("uid");
		User.key = Define.ACCESSKEY;
		myPreferences.update("isLanding",true);
		myPreferences.update("accesskey", Define.ACCESSKEY);
		myPreferences.update("password", password);
		myPreferences.update("uid", Define.UID);
		if(bd)
		{
			myPreferences.update("username",name);
			bd = false;
		}
		else
		{
			myPreferences.update("username",username);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume to Modific and MobclickAgent; onPause makes the matching pause calls.
		Modific.onResume(this);
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		Modific.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the fields again on every tap, so edits made between attempts are sent; the key, sign
	 * and version values are fixed.
	 */
	private void getHttpParameters() {
		 httpUrl = Define.LOGIN;
		 username = useredittext.getText().toString();
		 password = codeedittext.getText().toString();
		 appkey = "YOUR_APP_KEY";
		 sign = "lxl";
		 vv = "1.0";
	}

	/**
	 * what=1 means the captcha stream is ready; what=2 means setOpenIdText has loaded the QQ
	 * nickname and gender.
	 */
	class handle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The drawable decodes the stream before it is closed; the null check guards only
				// the close.
				BitmapDrawable pic = new BitmapDrawable(inputStream);
				imageView.setImageBitmap(pic.getBitmap());
				try {
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The cookie is copied only after the image request, so it matches the current
				// mode.
				if (isauthcode) {
					seid = LinkWebService_lh.authCodeCookie;
				} else {
					seid = LinkWebService_lh.loginCookie;
				}
				break;
			case 2:
				// Closes the loading spinner shown by AuthReceiver, then tries a direct login. Any
				// result other than 2 swaps the password form and provider buttons for the bind
				// panel.
				dismissDialog(1);
				if(sinaBoundCheck()!=2)
				{
					regimageview.setVisibility(View.GONE);
					button.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					sinalogin.setVisibility(View.GONE);
					qqlogin.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
					marginLayoutParams = (ViewGroup.MarginLayoutParams)layout2.getLayoutParams();
					// The top margin of layout2 is changed in place on its existing layout params.
					marginLayoutParams.topMargin=4;
				}
				break;
			}
		}
	}
	public static final String URLSERVER = "http://api.service.example";
    /**
     * The placeholders are filled in this order: provider, external id, URL-encoded nickname,
     * gender, app key and channel code.
     */
    public String LOGIN_1 = URLSERVER
            + "/api/user/login/%s?tui=%s&nickname=%s&gender=%s&appkey=%s&channelcode=%s";
    /**
     * Same as LOGIN_1 plus bindmode=1; only immediateLogin uses it.
     */
    public String LOGIN_2 = URLSERVER
            + "/api/user/login/%s?tui=%s&nickname=%s&gender=%s&appkey=%s&channelcode=%s&bindmode=1";

    /**
     * Holds only the provider path; bdLoginCheck posts the remaining fields.
     */
    public String LOGIN_3 = URLSERVER + "/api/user/login/%s?";
    /**
     * External user id, set by setOpenIdText. It is sent as tui in the login URLs and as uid in
     * showUser.
     */
    public String mUOpenId;
    /**
     * Gets the MyWeiboManager instance with the Weibo consumer settings, then opens
     * SinaWebViewActivity for a result. The result returns to onActivityResult under
     * REQUEST_AUTH_ACTIVITY_CODE.
     */
    public void goAuthoActivity()
	{
		mWeiboManager = MyWeiboManager.getInstance(WeiboConstParam.CONSUMER_KEY, WeiboConstParam.CONSUMER_SECRET,
				WeiboConstParam.REDIRECT_URL);
		Intent intent = new Intent();
		intent.setClass(Login.this, SinaWebViewActivity.class);
		startActivityForResult(intent, REQUEST_AUTH_ACTIVITY_CODE);
	}

    // Returns 2 when logged in, -3 when the name is taken, 1 on other server codes, -2 on a bad response
    public int sinaBoundCheck() {
		int gender;
        try {
        	// Gender is 1 for "m" or "男" and 2 for anything else; for example, "f" gives 2.
        	if(xb.equals("m")||xb.equals("男"))
			{
				gender = 1;
			}
			else {
				gender = 2;
			}
			// With third "qq", the URL becomes /api/user/login/qq?tui= followed by the openid and
			// the other fields; the request runs synchronously through getJson.
			String login1 = String.format(LOGIN_1, third ,mUOpenId, URLEncoder
					.encode(name, "utf-8"), gender, "YOUR_APP_KEY", "@Main_Id@");
            String rlt2 = Login.getJson(login1);
			JSONObject jsonObject = new JSONObject(rlt2);
			String code = jsonObject.getString("code");
			// On 200 the external id and gender are saved as well, unlike a password login, and
			// the screen finishes before 2 is returned.
			if (code.equals("200")) {
				String accessKey = jsonObject.getString("accesskey");
				String uid = jsonObject.getString("uid");
				Define.UID = uid;
				Define.ACCESSKEY = accessKey;
				User.key = Define.ACCESSKEY;
				myPreferences.update("accesskey",accessKey);
				myPreferences.update("uid",uid);
				myPreferences.update("isLanding",true);
				myPreferences.update("username",name);
				myPreferences.update("uids",mUOpenId);
                myPreferences.update("gender", gender);
				Toast.makeText(getApplicationContext(),"登录成功！",Toast.LENGTH_SHORT).show();
				Define.isAutoLoginOk = true;
				User.IsRegister = true;
				finish();
				return 2;
			} else if (code.equals("72212")) {
				return -3;
			} else {
				Log.i("*****return*****", rlt2);
				return 1;
			}
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return -2;
    }

    /**
     * Works like sinaBoundCheck but uses the LOGIN_2 URL, shows the PROGRESS spinner while it runs
     * and closes it on every return path, and shows a toast for code 72212. It returns 2, -3, 1 or
     * -2 in the same way.
     */
    public int immediateLogin() throws UnsupportedEncodingException {
		int gender;
		try {
			showDialog(PROGRESS);
			if(xb.equals("m")||xb.equals("男"))
			{
				gender = 1;
			}
			else {
				gender = 2;
			}
			String login2 = String.format(LOGIN_2, third, mUOpenId, URLEncoder
					.encode(name, "utf-8"), gender, "YOUR_APP_KEY", "@Main_Id@");
			Log.i("********************url",login2);
			String rlt3 = Login.getJson(login2);
			JSONObject jsonObject = new JSONObject(rlt3);
			String code =  jsonObject.getString("code");
			if (code.equals("200")) {
				String accessKey = jsonObject.getString("accesskey");
				String uid = jsonObject.getString("uid");
				Define.UID = uid;
				Define.ACCESSKEY = accessKey;
				User.key = Define.ACCESSKEY;
				myPreferences.update("accesskey",accessKey);
				myPreferences.update("uid",uid);
				myPreferences.update("isLanding",true);
				myPreferences.update("username",name);
                myPreferences.update("gender", gender);
				myPreferences.update("uids",mUOpenId);
				Toast.makeText(getApplicationContext(),"登录成功！",Toast.LENGTH_SHORT).show();
				Define.isAutoLoginOk = true;
				User.IsRegister = true;
				finish();
				// finish only schedules teardown, so the dialog can still be closed after it.
				dismissDialog(PROGRESS);
				return 2;
			} else if (code.equals("72212")) {
				Toast.makeText(this, "用户名已经存在！", Toast.LENGTH_LONG).show();
				dismissDialog(PROGRESS);
				return -3;
			} else {
				Log.i("*****return*****", rlt3);
				dismissDialog(PROGRESS);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismissDialog(PROGRESS);
		}
		return -2;
	}

	/**
	 * Requests users/show.json from Weibo with the app key, the token and mUOpenId. On a non-empty
	 * reply it fills name from screen_name and xb from gender and returns true. An empty reply
	 * shows a toast, and any exception returns false.
	 */
	public boolean showUser(Context context) {
        try {
            Weibo mWeibo = Weibo.getInstance();
            String url = Weibo.SERVER + "users/show.json";
            Log.i("Weibo---------", "Weibo.showUser().url " + url);
            WeiboParameters bundle = new WeiboParameters();
            bundle.add("source", Weibo.getAppKey());
            bundle.add("access_token", mWeibo.getAccessToken().getToken());
            bundle.add("uid",mUOpenId);
            String rlt = mWeibo.request(context, url, bundle, "GET", mWeibo
                    .getAccessToken());
            Log.i("Weibo---------", "Weibo.showUser().rlt " + rlt);
            if (!rlt.equals("")) {
                JSONObject jsonObject = new JSONObject(rlt);
                name = jsonObject.getString("screen_name");
                xb = jsonObject.getString("gender");
				return true;
            } else {
                showToast("获取用户信息失败！请重试！");
				return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return false;
    }

    /**
     * Sends a GET request and joins the body lines with no separator. For example, the lines {"a":
     * and 1} become {"a":1}. Any I/O failure returns the partial or empty string, which callers
     * check for "" or pass to the JSON parser.
     */
    public static String getJson(String httpurl) {
        HttpURLConnection m = null;
        java.io.InputStreamReader in = null;
        java.io.BufferedReader buffer;
        String resultData = "";
        URL url;
        try {
            url = new URL(httpurl);
            m = (HttpURLConnection) url.openConnection();
            in = new java.io.InputStreamReader(m.getInputStream());
            buffer = new java.io.BufferedReader(in);
            String inputLine = null;
            while (((inputLine = buffer.readLine()) != null)) {
                resultData += inputLine;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (m != null) m.disconnect();
        }
        return resultData;
    }
	 /**
	  * Managed dialog factory: id 0 gives the request spinner and id 1 the loading spinner. Any
	  * other id gives null. The Activity caches each dialog after its first creation.
	  */
	 protected Dialog onCreateDialog(int id) {
	        Dialog dialog = null;
	        switch (id) {
	        case PROGRESS: // 数据访问中...
	            dialog = new ProgressDialog(this);
	            ((ProgressDialog)dialog).setMessage("请求中,请稍等...");
	            break;
	            case 1:
            dialog = new ProgressDialog(this);
            ((ProgressDialog)dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            ((ProgressDialog)dialog).setMessage("数据载入中，请稍候！");
            break;

	        }
	        return dialog;
	    }

    /**
     * Repeats the password login checks on the typed fields and returns "" if they fail. Otherwise
     * it posts the provider identity together with the account to the LOGIN_3 URL. Only "m" maps
     * to gender 1 here, so "男" gives 2.
     */
    public String bdLoginCheck()
	{
		String rlt = "";
		username = useredittext.getText().toString();
		password = codeedittext.getText().toString();
		appkey = "YOUR_APP_KEY";
		sign = "lxl";
		vv = "1.0";
		if (username.toCharArray().length == 0) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			return rlt;
		} else if (username.toCharArray().length > 30) {
			Toast.makeText(this, "请输入用户名小于30个字符", Toast.LENGTH_LONG).show();
			return  rlt;
		}
		if (password.toCharArray().length >= 6
				&& password.toCharArray().length <= 16) {
			int gender;
			if(xb.equals("m"))
            {
                gender = 1;
            }
			else {
                gender = 2;
            }
			String login3 = String.format(LOGIN_3, third);
			// In captcha mode, the typed captcha is sent through httppostimagebdimg.
			if (isauthcode) {
				validate = authcodeedittext.getText().toString();
				try {
					rlt = LinkWebService_lh.httppostimagebdimg(login3,mUOpenId, URLEncoder
							.encode(name, "utf-8"), String.valueOf(gender), appkey, "@Main_Id@",
							username, password, validate);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					rlt = LinkWebService_lh.httppostimagebd(login3,mUOpenId, URLEncoder
							.encode(name, "utf-8"), String.valueOf(gender), appkey, "@Main_Id@",
							username, password);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// bd is set only on the non-captcha path, so updateShared saves the provider
				// nickname only after this kind of bind.
				bd = true;
			}
		} else {
			// rlt stays "", which tells onClick to skip parsing.
			Toast.makeText(this, "请输入密码在6~16个字符之间", Toast.LENGTH_LONG).show();
		}
		return rlt;
	}

    private static final String QQINFOURL1 = "https://graph.qq.com/user/get_user_info?";
    /**
     * The first format leaves each %%s as %s, giving a template with access_token=%s and openid=%s
     * that setOpenIdText fills later.
     */
    public static String QQINFOURL2 = String.format("%saccess_token=%%s&oauth_consumer_key=YOUR_QQ_APP_ID&openid=%%s&format=json", QQINFOURL1);
    /**
     * Handles the TAuthView broadcast. It sets suo, shows the loading spinner, and if a token is
     * present stores it and asks TencentOpenAPI for the openid. If no token arrives, it only
     * closes the spinner.
     */
    public class AuthReceiver extends BroadcastReceiver {
        private static final String TAG = "AuthReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle exts = intent.getExtras();
            String raw = exts.getString("raw");
            suo = true;
            showDialog(1);
            String access_token = exts.getString("access_token");
            String expires_in = exts.getString("expires_in");
            Log.i(TAG, String.format("expires_in:%s", expires_in));
            if (access_token != null)
            {
                mAccessToken = access_token;
                // The request spinner is shown only while the activity is not finishing.
                if(!isFinishing())
                    showDialog(PROGRESS);
                TencentOpenAPI.openid(access_token, new Callback() {

                    @Override
                    public void onSuccess(final Object obj) {
                        // The callbacks can arrive on another thread, so the dialog and view work
                        // is moved to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissDialog(PROGRESS);
                                setOpenIdText(((OpenId) obj).getOpenId());
                            }
                        });

                    }

                    @Override
                    public void onFail(final int ret, final String msg) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // On failure both spinners are closed and the SDK message is
                                // shown.
                                dismissDialog(PROGRESS);
                                dismissDialog(1);
                                TDebug.msg(msg, getApplicationContext());
                            }
                        });

                    }
                });
            }
            else
                dismissDialog(1);
        }

    }
    /**
     * Listens only for the "com.tencent.auth.BROWSER" action.
     */
    private void registerIntentReceivers() {
        receiver = new AuthReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.auth.BROWSER");
        registerReceiver(receiver, filter);
    }

    private void unregisterIntentReceivers() {
        unregisterReceiver(receiver);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                if (data != null) {
                    Uri photoUri = data.getData();
                    if (photoUri != null) {

                        UploadPicClickListener.uploadPic(this, photoUri);
                    }
                }
                break;
            case REQUEST_AUTH_ACTIVITY_CODE:
                onResultForAuthActivity(resultCode);
                break;
            default:
                break;
        }
    }
    /**
     * Starts TAuthView with the client id, the scope list, the target and the callback URI; the
     * token comes back as a broadcast.
     */
    private void auth(String clientId, String target) {
        Intent intent = new Intent(this, TAuthView.class);
        intent.putExtra("client_id", clientId);
        intent.putExtra("scope", scope);
        intent.putExtra("target", target);
        intent.putExtra("callback", CALLBACK);
        startActivity(intent);
    }

    private static final String CALLBACK = "auth://tauth.qq.com/";
    public static final int REQUEST_PICK_PICTURE = 1001;
    private AuthReceiver receiver;
    public String mAppid = "YOUR_QQ_APP_ID";
    private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    /**
     * QQ token stored by AuthReceiver; it is used in the profile URL and checked by
     * satisfyConditions.
     */
    public String mAccessToken = "";
    /**
     * Stores the openid. While suo is set, it fetches the QQ profile synchronously, reads nickname
     * and gender, and posts what=2 so the handler tries the login. An empty reply or a JSON error
     * closes the loading spinner instead.
     */
    public void setOpenIdText(String openid)
    {

		mUOpenId = openid;
		if(suo)
        {
			String log2 = String.format(QQINFOURL2,mAccessToken,mUOpenId);
			String rlt2 = getJson(log2);
			if(!rlt2.equals(""))
			{
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(rlt2);
					name = jsonObject.getString("nickname");
					xb = jsonObject.getString("gender");
					Message message = Message.obtain();
					message.what = 2;
					han.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDialog(1);
				}
			}
			else
				dismissDialog(1);
			// Cleared so that a later call only stores the id.
			suo = false;
        }
    }
    /**
     * True only when the token, app id and openid are all non-null and non-empty.
     */
    public boolean satisfyConditions()
    {
        if (mAccessToken != null && mAppid != null && mUOpenId != null
                && !mAccessToken.equals("") && !mAppid.equals("") && !mUOpenId.equals("")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Shows text2 in a scrollable dialog titled text1. It is not shown if the activity is
     * finishing, and an exception from show is only logged.
     */
    public void showMessage(String text1, String text2) {
        Dialog dialog = new Dialog(this);
        ScrollView scrollView = new ScrollView(this);
        TextView tv = new TextView(this);
        tv.setText(text2);
        scrollView.addView(tv);
        dialog.setContentView(scrollView);
        dialog.setTitle(text1);
        if (!isFinishing() && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Log.d("tauthdemo", "activity is finished.");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if onCreate created it.
        if (receiver != null)
            unregisterIntentReceivers();
    }
    /**
     * On RESULT_OK, loads the Weibo profile and tries a direct login; any result other than 2
     * shows the bind panel, like handler case 2. Other result codes are ignored.
     */
    private void onResultForAuthActivity(int resultCode) {
        switch (resultCode) {
			case RESULT_OK:
				showUser(this);
                if(sinaBoundCheck()!=2)
				{
	                regimageview.setVisibility(View.GONE);
	                button.setVisibility(View.GONE);
	                layout.setVisibility(View.VISIBLE);
	    			sinalogin.setVisibility(View.GONE);
	    			qqlogin.setVisibility(View.GONE);
	    			textView.setVisibility(View.VISIBLE);
	    			marginLayoutParams = (ViewGroup.MarginLayoutParams)layout2.getLayoutParams();
	    			marginLayoutParams.topMargin=4;
				}
				break;
			default:
				break;
		}
    }
    /**
     * Assigned in goAuthoActivity each time the Weibo flow starts.
     */
    private MyWeiboManager mWeiboManager;
}
