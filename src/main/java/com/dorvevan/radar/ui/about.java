/*
 * Shows the about screen: it loads the layout, fills the message text with the app version name,
 * scales the views for the screen and reports an analytics event for as long as the screen exists.
 * The event starts in onCreate and ends in onDestroy with the same id, so those two calls must
 * stay paired.
 */
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxl.dorvevan_android_utils.ScreenAdapterUtils;
import com.pack.Modific;
import com.umeng.analytics.MobclickAgent;
import com.dorvevan.radar.util.EventId;
import com.dorvevan.radar.util.PhoneManager;

public class about extends Activity {
    private DisplayMetrics dm;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        dm = new DisplayMetrics();
        //取得窗口属性

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        imageView = (ImageView) findViewById(R.id.abouttop);

        if (dm.widthPixels==800) {
            imageView.setImageResource(R.drawable.about);
        }
        else if (dm.widthPixels==640||dm.widthPixels==540)
        {
            imageView.setImageResource(R.drawable.about);
        }
        imageView.setImageResource(R.drawable.about);
        PhoneManager pm = new PhoneManager(this);
        TextView tv = (TextView) findViewById(R.id.about_msg);
        // The message resource is a format pattern, and its first placeholder receives the version
        // name from PhoneManager.
        tv.setText(String.format(
                getResources().getString(R.string.message_about),
                pm.getAppVersionName()));
        MobclickAgent.onEventBegin(this, EventId.MORE_ABOUT_ME);

        // The views are scaled against a 720 by 1280 design size. This must run after
        // setContentView so that the decor view already holds the inflated layout.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEventEnd(this, EventId.MORE_ABOUT_ME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns true, so the default key handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
