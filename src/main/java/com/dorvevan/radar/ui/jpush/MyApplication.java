/*
 * Application subclass that logs its creation and starts JPush with debug mode on, once per
 * process.
 */
package com.dorvevan.radar.ui.jpush;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application{
     private static final String TAG = "MyApplication";
     @Override
     public void onCreate() {
          Log.d(TAG, "onCreate");
          super.onCreate();
          JPushInterface.setDebugMode(true);
          JPushInterface.init(this);          // 初始化 JPush
     }
          
}
