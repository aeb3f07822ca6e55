/*
 * Loads a list of recommended entries from a web service, shows them in a ListView, and fills in
 * each row's picture as images arrive. A worker thread fetches and parses the JSON into arrayList,
 * whose entries are read by index: [0] is appended to the click address, [2] is an image address
 * and [3] is a name and introduction joined by '-'. The worker then stores every image in the
 * shared DataFreightStation while a second thread reads them back into bitmapDrawables. Both
 * threads reach the UI only through han: message 1 attaches the adapter and message 2 redraws
 * rows.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxl.dorvevan_android_utils.ScreenAdapterUtils;
import com.umeng.analytics.MobclickAgent;
import com.dorvevan.radar.util.DataFreightStation;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.JsonAnalysis;
import com.dorvevan.radar.util.LinkWebService_lh;
import com.dorvevan.radar.util.WebViewPlus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class Recommend extends Activity implements AdapterView.OnItemClickListener
{
	public static Recommend recommend;
	ListView listView; // 推荐数据listview
	DataFreightStation daStation;
	String nameString, jianString;
	handle han;
	recommendAdapter reAdapter; // 适配器,
	ProgressDialog progressDialog; // 进度条
	Thread thread, thread2; // 开启线程,thread2设置图片
	TextView textView;
	ImageView imageView;
	ImageView imageView2;
	InputStream inputStream;
	ArrayList<String[]> arrayList = null;
    // 得到的集合
	String[] strings = null; // 解析集合得到的数据
	BitmapDrawable bitmapDrawable = null;
	Intent intent;
	/**
	 * Row count the adapter reports; it stays 0 until message 1 copies arrayList.size(), so no
	 * rows appear before parsing finishes.
	 */
	int count = 0; // listview的条数；
	/**
	 * One slot per parsed entry, allocated right after parsing; a null slot leaves the row with
	 * the layout's default image.
	 */
	BitmapDrawable[] bitmapDrawables = null;
	/**
	 * Checked by setImage for every entry; while it is false, pictures are not taken from the
	 * station and their slots stay null.
	 */
	public static boolean off = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recommend);
        recommend=this;
		listView = (ListView) findViewById(R.id.tuijianlistview);
		listView.setDividerHeight(12);
		reAdapter = new recommendAdapter(this);
		// Created on the UI thread before panDuan starts the worker, because the worker posts to
		// it; handleMessage therefore runs on the UI thread.
		han = new handle();
		//得到网络数据
		panDuan();
		ScreenAdapterUtils.originalScreenWidthOrHeight(720, 1280);
		ScreenAdapterUtils.adapterViews(getWindow().getDecorView(), false);
	}
   //判断是否连接上网络
	private void panDuan() {
		// With no active, available network only a toast is shown and no thread starts, so the
		// list stays empty.
		if (isnetworking(getApplicationContext())) {
		//打开进度条
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中，请稍后!");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.show();
			openThread();
			thread.start();// 得到网络数据
		} else {
			Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}
   //开启线程1得到网络数据,处理得到的网络数据
	private void openThread() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String string = LinkWebService_lh
						.getJson(Define.F_RECOMMEND);
				arrayList=null;
				try {
					arrayList = JsonAnalysis.recommendAnalysis(string);// 数据解析工具类
					bitmapDrawables = new BitmapDrawable[arrayList.size()];
					// Posted only after bitmapDrawables exists, so the adapter never reads a list
					// without its image array.
					message(1);
				} catch (JSONException e1) {
					e1.printStackTrace();
					progressDialog.dismiss();
					return;
				}
				daStation=DataFreightStation.getDataFreightStation();
				// The reader thread starts before the downloads and takes pictures from the
				// station in the order they are stored below.
				openThread1();
				for(int i=0;i<arrayList.size();i++)
				{
					inputStream = LinkWebService_lh
					.resdInputStreamFromInternet2(arrayList.get(i)[2]);			
					// If the download returns null or Define.F_uu is false, the bundled
					// R.drawable.icom picture is stored instead, so every entry still gets one
					// image; F_uu is then set back to true for the next entry.
					if (inputStream != null&&Define.F_uu) {
						 daStation.setBitmapDrawable(inputStream);
					}else
					{
						inputStream=getResources().openRawResource(R.drawable.icom);
						 daStation.setBitmapDrawable(inputStream);
						 Define.F_uu=true;
					}
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	//创建方法，判断是否连网 true表示连接上
	public static boolean isnetworking(Context context){
		ConnectivityManager cManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connectivityInfo=cManager.getActiveNetworkInfo();
		return connectivityInfo!=null&&connectivityInfo.isAvailable();
	}
	private void message(int m) {
		Message message = Message.obtain();
		message.what = m;
		han.sendMessage(message);
	}
   //将从网络的得到数据以'-'分解成名称和简介
	public void getString(String string) {
		// Characters before the first '-' go to nameString and characters after it go to
		// jianString; later '-' characters are dropped. Both start as null, and string
		// concatenation turns null into the text "null", which setAdapterShow strips. Example:
		// "AB-0123456789XY" gives "nullAB" and "null0123456789\nXY"; the newline is added once,
		// when the length including the prefix reaches 14.
		boolean b = false;
		nameString = null;
		jianString = null;
		char[] c = string.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] =='-') {
				b = true;
			} else if (b) {
				jianString += c[i];
				if(jianString.toCharArray().length==14)
				{
			       jianString+="\n";
				}
			} else {
				nameString += c[i];
			}

		}
	}
    // Listview 的监听事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads entry [0] back from the row's third text view, where setAdapterShow put it, and
		// appends it to Define.F_CLICK to build the address opened in the browser.
		TextView textView=(TextView) arg1.findViewById(R.id.tuijian_sub_text3);
		String string=textView.getText().toString();
		Uri uri=Uri.parse(Define.F_CLICK+string);
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_VIEW);
	    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
	    intent.setData(uri);
	    WebViewPlus.startBrowser(this, intent);
	}

	private void openThread1() {
		thread2 = new Thread(new Runnable() {
			@Override
			public void run() {
				setImage();
			}
		});
		thread2.start();
	}

	private void setImage() {
		for(int j=0;j<3;j++)
		{
			message(2);
		}
		for (int i = 0; i < arrayList.size(); i++) {
			if(off)
			{
			    bitmapDrawable = daStation.getBitmapDrawable();
				bitmapDrawables[i] = bitmapDrawable;
				message(2);  //发送界面刷新信息
				bitmapDrawable=null;
			}
		}

	}

	class handle extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// List ready: close the spinner, publish the row count, and only then attach the
				// adapter and click listener.
				progressDialog.dismiss();
				count = arrayList.size(); // 得到list的条数
				listView.setAdapter(reAdapter);
				listView.setOnItemClickListener(Recommend.this);
				break;
			case 2:
				// Makes the ListView call getView again for visible rows, which picks up any newly
				// filled bitmapDrawables slots.
				reAdapter.notifyDataSetChanged();// 适配器更新数据调用方法
				break;
			
			default:
				break;
			}
		}
	}

	class recommendAdapter extends BaseAdapter {

		LayoutInflater layoutInflater;
		TextView teView, teView1, teView2;
		ImageView imageView;

		protected recommendAdapter(Context con) {
			layoutInflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return count;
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
		public View getView(int position, View fireInflater, ViewGroup arg2) {
			// A fresh row is inflated on every call instead of reusing the recycled view; findView
			// must run before setAdapterShow because both use the adapter's shared view fields.
			fireInflater = layoutInflater.inflate(
					R.layout.recommend_list_subitem, null);
			findView(fireInflater);
			setAdapterShow(position);
			return fireInflater;
		}

		private void findView(View fireInflater) {
			teView = (TextView) fireInflater.findViewById(R.id.tuijian_sub_text1);
			teView1 = (TextView) fireInflater.findViewById(R.id.tuijian_sub_text2);
			teView2=(TextView)fireInflater.findViewById(R.id.tuijian_sub_text3);
			imageView = (ImageView) fireInflater.findViewById(R.id.tuijian_sub_img);
		}

		private void setAdapterShow(int pos) {
			if (arrayList != null) {
				// Entry [3] is split by getString, and substring(4) removes the four-character
				// "null" prefix from both parts.
				getString(arrayList.get(pos)[3]);
				teView.setText(nameString.substring(4));
				teView1.setText(jianString.substring(4));
				teView2.setText((arrayList.get(pos)[0]));
			}
			if (bitmapDrawables[pos] != null) {
				imageView.setImageDrawable(bitmapDrawables[pos]);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back brings the existing MainActivityGroup to the front with REORDER_TO_FRONT rather
		 // than starting a new one, and super.onKeyDown is not called for this key.
		 if(keyCode==KeyEvent.KEYCODE_BACK)
		    {
				Intent intent=new Intent(this,MainActivityGroup.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
			    return false;
		    }
		 else
		    {
		         return super.onKeyDown(keyCode, event);
		    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recommend == this) recommend = null;
	}
}
