/*
 * Counts down the shared Na.countTime, sending each value as arg1 of a what-0 message to the
 * handler and cancelling itself after the zero message.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 倒计时: 每秒把剩余秒数 (arg1) 发给 handler, 到 0 停止.
 */
final class CountDownTask extends TimerTask {
	static int seconds = 60;
	private Handler handler;

	CountDownTask(Handler handler) {
		this.handler = handler;
		Na.countTime = seconds;
	}

	@Override
	public final void run() {
		handler.obtainMessage(0, Na.countTime, 0).sendToTarget();
		// The post-decrement tests the value just sent. Starting from 2, the messages carry 2, 1
		// and 0, and then the task cancels.
		if (Na.countTime-- <= 0)
			cancel();
	}
}
