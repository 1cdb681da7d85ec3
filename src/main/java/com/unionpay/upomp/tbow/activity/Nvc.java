/*
 * Adds a second request channel for verification-code calls beside the main one inherited from Na,
 * with its own request object, running flag, connection and handler. startNetConnect_NetVerifyCode
 * refuses a call while one is running, stores the request, opens the connection and starts a
 * NetVerifyCodeRunnable thread. netConnectFinish_NetVerifyCode either shows an exit dialog for a
 * lost session or another-phone login, or clears the flag and closes the connection. No loading
 * dialog is shown on this channel.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.io.IOException;

public class Nvc extends Na {

	/**
	 * Kept apart from myUPayObject so a code request does not replace the main one; the httpsUtils
	 * field below hides Na's, giving this channel its own connection.
	 */
	protected MyUPayObject myUPayObject_NetVerifyCode;
	
	/* 自定义 http 连接处理接口 */
	HttpsUtils httpsUtils;


	/* isMessageRuning : http请求已启动 */
	public boolean isMessageRuning_NetVerifyCode = false;
	
	protected Handler myUI_Handler_NetVerifyCode = new NetVerifyCodeHandler(this);
	protected void connectErrorManage_NetVerifyCode() {

	}

	/**
	 * 对话 手机网络和支付超时等
	 */
	protected boolean timeoutExitDialog_NetVerifyCode() {
		// Same checks as Na.timeoutExitDialog but on the verify-code request; the exit button
		// still runs Na.exitSystem.
		boolean flag = false;
		if (myUPayObject_NetVerifyCode.isSessionId) {
			netConnectProgressCancel_NetVerifyCode();
			new AlertDialog.Builder(Nvc.this)
					.setTitle("提示")
					.setMessage("您的操作已经超时，为保证交易安全，请退出后重新操作")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									exitSystem();
								}
							}).setCancelable(false).show();
			flag = true;
		} else if (myUPayObject_NetVerifyCode.isOtherPhoneLogin) {
			netConnectProgressCancel_NetVerifyCode();
			new AlertDialog.Builder(Nvc.this)
					.setTitle("提示")
					.setMessage(myUPayObject_NetVerifyCode.getRespDesc() + "，将退出支付~")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									exitSystem();
								}
							}).setCancelable(false).show();
			flag = true;
		}
		return flag;
	}

	protected void timeoutManage_NetVerifyCode() {
	}

	/**
	 * Only logs, clears this channel's flag and closes its connection; Na's progress dialog and
	 * flags are left as they are.
	 */
	public void netConnectProgressCancel_NetVerifyCode() {
		if(myUPayObject_NetVerifyCode == null)
			Common.logI("netConnectProgressCancel", "myUPayObject = null");
		else {
			Common.logI("netConnectProgressCancel",
					myUPayObject_NetVerifyCode.getApplication());
		}
			
		isMessageRuning_NetVerifyCode = false;

		if (httpsUtils != null) {
			httpsUtils.restartHttpsState();
			httpsUtils.closedConnection();
		}
	}

	protected void netConnectFinish_NetVerifyCode() {
		if (!timeoutExitDialog_NetVerifyCode())
			netConnectProgressCancel_NetVerifyCode();
	}

	/**
	 * 利用 http 提交请求
	 */
	protected boolean startNetConnect_NetVerifyCode(
			MyUPayObject myUPayObject_NetVerifyCode_param) {

		// Shows the same busy notice as Na but checks only this channel's flag.
		if (isMessageRuning_NetVerifyCode) {
			ToastInfoDES3(TextAll.ToastInfoText[38]);
			return false;
		}
		this.myUPayObject_NetVerifyCode = myUPayObject_NetVerifyCode_param;
		if (httpsUtils == null) {
			httpsUtils = new HttpsUtils();
		}
		Common.logD("startNetConnect", "start");
		isMessageRuning_NetVerifyCode = true;
		try {
			httpsUtils.connection(this.myUPayObject_NetVerifyCode);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		new Thread(new NetVerifyCodeRunnable(this)).start();
		return true;
	}
}
