/*
 * Shared base of the three tab screens. Each subclass passes its tab constant, which sets the
 * title, highlights the tab on every resume and decides which tab buttons open another screen.
 * Registering in onCreate and removing in onDestroy keep the screen list matching the live
 * screens.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 各标签页的基类: 打开其他标签页, 记录每个页面以便退出时全部关闭.
 */
public abstract class Pr extends Tm {

	private int state;

	Pr(int state) {
		this.state = state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saveActivity(this);
		titleBar_name.setText(getTitleName(state));
	}

	@Override
	protected void onResume() {
		super.onResume();
		setImageButtonState(state);
	}

	@Override
	protected void onDestroy() {
		removeActivityManager(this);
		super.onDestroy();
	}

	public void tab1Button() {
		openTab(State_Pay, Pq.class);
	}

	public void tab2Button() {
		openTab(State_User, Um.class);
	}

	public void tab3Button() {
		openTab(State_BankCard, Ivc.class);
	}

	private void openTab(int tab, Class<?> screen) {
		// Tapping the current tab does nothing. Otherwise REORDER_TO_FRONT brings an instance that
		// is already running to the front instead of stacking a new one.
		if (tab != state) {
			Intent intent = new Intent(this, screen);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}
}
