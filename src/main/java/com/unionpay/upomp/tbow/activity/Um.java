/*
 * User tab screen whose only logic of its own keeps the static Tab2UserMainIsLive true from
 * creation until destruction.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;

/* 标签 2: 用户 */
public class Um extends Pr {

	public static boolean Tab2UserMainIsLive = false;

	public Um() {
		super(State_User);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tab2UserMainIsLive = true;
	}

	@Override
	protected void onDestroy() {
		Tab2UserMainIsLive = false;
		super.onDestroy();
	}
}
