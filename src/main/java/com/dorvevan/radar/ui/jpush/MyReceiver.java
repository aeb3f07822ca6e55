/*
 * JPush broadcast receiver that handles only custom-message broadcasts. It appends their text to
 * the static SmallActivity.content list for later display, and ignores other actions and null
 * messages.
 */
package com.dorvevan.radar.ui.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的自定义消息，加入SmallActivity.content等待显示
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			if (message != null) {
				SmallActivity.content.add(message);
			}
		}
	}
}
