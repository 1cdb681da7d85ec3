/*
 * Base activity for the payment screens that runs one HTTPS request at a time and reports its
 * progress and outcome to the user. startNetConnect stores the request object, sets
 * isMessageRuning, may open the loading dialog, calls httpsUtils.connection and then starts a
 * NetConnectRunnable thread. netConnectFinish either shows an exit dialog for a lost session or
 * another-phone login, or calls netConnectProgressCancel to reset the flags and close the
 * connection. exitSystem builds a response XML from the static MerchantOrder and hands it back
 * through retrunMerchant before finishing. The static preferences, keys and order are shared by
 * every subclass.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MerchantOrder;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * <p>
 * 
 * 银联快捷支付类文件
 * 
 * 继承自 MyBaseActivity (自定义的 基类)
 * */
public class Na extends MyBaseActivity {

	/**
	 * Request of the current call, set by startNetConnect and read by netConnectProgressStart and
	 * timeoutExitDialog, so those must not run before a request has been started.
	 */
	protected MyUPayObject myUPayObject;

	/* 自定义 http 连接处理接口 */
	HttpsUtils httpsUtils;

	protected static String[] oldUserName;
	protected static String[] oldUserMobile;

	/* 历史输入记录 */
	protected static SharedPreferences share;
	/**
	 * Order whose fields are echoed in the response XML; retrunMerchant creates an empty one if it
	 * is still null.
	 */
	protected static MerchantOrder mMerchantOrder;

	/* isProgressDialog : 表示任务执行的时候 是否 显示 滚动条; isMessageRuning : http请求已启动 */
	public boolean isProgressDialog = false, isMessageRuning = false;
	/* http 连接的 progressDialog */
	private AlertDialog progressDialog;
	/* 配置文件的名称 */
	protected static final String configFileName = "data";
	protected static int countTime = 0;

	/**
	 * 
	 * 用于投递提示的 handler
	 * */
	private Handler handler = new Handler();

	// 启用线程对话框
	protected void netConnectProgressStart() {
		// Only one dialog is built: nothing happens when the request asked for no dialog or one is
		// already open.
		if (isProgressDialog && progressDialog == null) {
			progressDialog = new AlertDialog.Builder(Na.this)
					.create();
			progressDialog.show();
			int id;
			// The layout and button ids are resolved by name through getResourceId.
			id = getResourceId("layout", "upomp_tbow_loading_dialog");
			progressDialog.getWindow().setContentView(id);
			id = getResourceId("id", "btn_progressBar_dialog");
			Button button = (Button) progressDialog.findViewById(id);
			// Back key and button both go through netConnectProgressCancel, which drops the dialog
			// and closes the connection; otherwise the button is hidden and the user cannot
			// dismiss the dialog.
			if (myUPayObject.isSupportCancel) {
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						netConnectProgressCancel();
					}
				});
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						netConnectProgressCancel();
					}
				});
			} else {
				button.setVisibility(View.GONE);
				progressDialog.setCancelable(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static share is reassigned by each new instance, always to the same private file
		// named by configFileName.
		share = getSharedPreferences(configFileName, MODE_PRIVATE);
	}

	@Override
	public void onMyBackPressed() {
		super.onMyBackPressed();
	}

	/*
	 * 关闭系统
	 */
	protected void exitSystem() {
		// The result XML is handed back before the static flags on Pr and Um are cleared and the
		// activity finishes.
		retrunMerchant();
		Pr.LockImageButton = false;
		Um.Tab2UserMainIsLive = false;
		this.finish();
	}

	/*
	 * 获取历史资料记录
	 */
	protected String[] getUserOldInfo(String userName) {
		// The stored value is the space-separated list written by saveUserName, each entry decoded
		// with MyKey9; for example "a b " splits into the two items a and b, since split drops
		// trailing empty strings.
		if (share.getString(userName, "") != null) {
			String items[] = share.getString(userName, "").split(" ");
			for (int i = 0; i < items.length; i++) {
				items[i] = UPayCrypto.decodeMemoryDate(items[i], MyKey9);
			}
			return items;
		} else {
			return null;
		}
	}

	/**
	 * 保存历史资料记录
	 */
	protected void saveUserName(String info, String userName) {
		String temp;
		// Appends rather than replaces: the encoded entry plus a space is added to what is already
		// stored under userName, so saving the same info twice stores it twice.
		if (info != null) {
			temp = share.getString(userName, "");
			info = UPayCrypto.encodeMemoryDate(info, MyKey9);
			temp += info;
			temp += " ";
			share.edit().putString(userName, temp).commit();
		}
	}

	protected static String 
									MySaveKey = "SAVE_KEY_PLACEHOLDER_000", MyKey = "",
									MyKey1 = "", MyKey2 = "", MyKey3 = "", MyKey4 = "",
									MyKey5 = "", MyKey6 = "", MyKey7 = "", MyKey8 = "",
									MyKey9 = "";

	protected static boolean IsPayCompleteReturn = false;
	protected static String PayResult = "";

	public String TAB = "NetConnect_Activity";

	protected void connectErrorManage() {

	}

	protected void timeoutManage() {

	}

	/**
	 * Titles are stored encrypted in TextAll.Text_TitleName and decrypted with MyKey3; a bad index
	 * or a decryption failure is caught and the empty string is returned.
	 */
	protected static String getTitleName(int index) {
		String name = "";
		try {
			name = DES3.decryptDES(TextAll.Text_TitleName[index], MyKey3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * The toast is posted through handler, which belongs to the thread that built the activity, so
	 * a worker thread may call this; an empty string shows nothing and a null one throws before
	 * the try.
	 */
	public void ToastInfo(final String str) {
		if (str.equals("")) {
			return;
		}
		try {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast toast = Toast.makeText(Na.this, str,
							Toast.LENGTH_LONG);
					toast.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like ToastInfo, but the text is decrypted with MyKey3 first; a decryption failure is caught
	 * and no toast is shown.
	 */
	public void ToastInfoDES3(String str) {
		if (str.equals("")) {
			return;
		}
		try {
			final String mstr = DES3.decryptDES(str, MyKey3);
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast toast = Toast.makeText(Na.this, mstr,
							Toast.LENGTH_LONG);
					toast.show();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a private app file whole into a UTF-8 string; any failure, such as a missing file,
	 * yields the empty string.
	 */
	public String readFileData(String fileName) {
		String res = "";

		try {
			FileInputStream fin = openFileInput(fileName);

			int length = fin.available();

			byte[] buffer = new byte[length];

			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return res;

	}

	/**
	 * Overwrites the private file with message in the platform default charset; failures are only
	 * printed, and the message is logged either way.
	 */
	public void writeFileData(String fileName, String message) {

		try {

			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);

			byte[] bytes = message.getBytes();

			fout.write(bytes);

			fout.close();

		} catch (Exception e) {

			e.printStackTrace();

		}
		Common.logD("writeFileData", message);
	}
	
	/**
	 * Field values are concatenated directly into the XML, so a null field is written as the text
	 * null.
	 */
	protected void retrunMerchant() {

		if (mMerchantOrder == null)
			mMerchantOrder = new MerchantOrder();

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<upomp>");
		sb.append("<application>" + "UpPay.Rsp" + "</application>");
		sb.append("<merchantId>" + mMerchantOrder.Id + "</merchantId>");
		sb.append("<merchantOrderId>" + mMerchantOrder.OrderId
				+ "</merchantOrderId>");
		sb.append("<merchantOrderTime>" + mMerchantOrder.OrderTime
				+ "</merchantOrderTime>");
		sb.append("<merchantOrderAmt>" + mMerchantOrder.OrderAmt
				+ "</merchantOrderAmt>");
		sb.append("<cupsQid>" + mMerchantOrder.cupsQid + "</cupsQid>");
		sb.append("<cupsTraceNum>" + mMerchantOrder.cupsTraceNum
				+ "</cupsTraceNum>");
		sb.append("<cupsTraceTime>" + mMerchantOrder.cupsTraceTime
				+ "</cupsTraceTime>");
		sb.append("<cupsRespCode>" + mMerchantOrder.cupsRespCode
				+ "</cupsRespCode>");
		sb.append("<respCode>" + mMerchantOrder.respCode + "</respCode>");
		sb.append("<respDesc>" + mMerchantOrder.respDesc + "</respDesc>");
		sb.append("</upomp>");

		Intent intent = null;
		// With packageName set, the XML goes to that class as the "xml" extra; otherwise, or when
		// that class is missing, it is kept in the static PayResult.
		if (packageName != null) {
			Common.logE("packageName", packageName);
			try {
				intent = new Intent(this, Class.forName(packageName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				PayResult = sb.toString();
				return;
			}
			Bundle b = new Bundle();
			b.putString("xml", sb.toString());
			intent.putExtras(b);
			startActivity(intent);
		} else {
			PayResult = sb.toString();
			Common.logE("retrunMerchant -- >> PayResult", "" + PayResult);
		}

	}

	/**
	 * 对话 手机网络和支付超时等
	 */
	protected boolean timeoutExitDialog() {
		// Returns true for a lost session or a login from another phone; both cancel the progress
		// and show a non-cancellable dialog whose only button exits, and netConnectFinish then
		// skips its own cancel.
		boolean flag = false;
		if (myUPayObject.isSessionId) {
			netConnectProgressCancel();
			new AlertDialog.Builder(Na.this)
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
		} else if (myUPayObject.isOtherPhoneLogin) {
			netConnectProgressCancel();
			new AlertDialog.Builder(Na.this)
					.setTitle("提示")
					.setMessage(myUPayObject.getRespDesc() + "，将退出支付~")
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

	/**
	 * Resets both flags so the next startNetConnect is accepted; a second call finds
	 * progressDialog null and only repeats the flag reset and connection close.
	 */
	public void netConnectProgressCancel() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		isMessageRuning = isProgressDialog = false;

		if (httpsUtils != null) {
			httpsUtils.restartHttpsState();
			httpsUtils.closedConnection();
		}
	}

	protected void netConnectFinish() {
		if (!timeoutExitDialog())
			netConnectProgressCancel();
	}

	protected Handler myUI_Handler = new NetConnectHandler(this);

	/**
	 * 利用 http 提交请求
	 */
	protected boolean startNetConnect(MyUPayObject myUPayObject) {

		// While isMessageRuning is set a second call shows an encrypted busy notice and returns
		// false, leaving the current request untouched.
		if (isMessageRuning) {
			ToastInfoDES3(TextAll.ToastInfoText[38]);
			return false;
		}

		this.myUPayObject = myUPayObject;

		if (httpsUtils == null) {
			httpsUtils = new HttpsUtils();
		}
		Common.logD("startNetConnect", "start");
		// The flag is set before the dialog and connection so a re-entrant call is rejected;
		// whether a dialog appears comes from the request object.
		isMessageRuning = true;
		isProgressDialog = this.myUPayObject.isProgressDialog;
		netConnectProgressStart();
		try {
			// An IOException from connection is only printed, and the worker thread is started
			// anyway.
			httpsUtils.connection(this.myUPayObject);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		new Thread(new NetConnectRunnable(this)).start();
		return true;
	}
}
