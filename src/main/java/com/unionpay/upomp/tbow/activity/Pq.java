/*
 * Payment screen that builds the merchant order from the launch intent, prefills the mobile field
 * from saved history and drives the SMS-code button. getMessageCode either starts the request
 * together with a countdown, whose messages arrive at countDownHandler, or re-enables the button
 * at once. The button therefore becomes enabled again only after a failed start or when the
 * countdown reaches zero.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.MerchantOrder;

/**
 * 标签 1: 支付; 插件的入口. 商户以 extra "xml" (订单) 和 "packageName" 启动它.
 */
public class Pq extends Pr {

	private Button sendButton;
	private EditText mobileNum;

	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity. With
	 * seconds at 60 the button shows 60秒 down to 1秒, then 重新获取, and is enabled again.
	 */
	private Handler countDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 > 0) {
				sendButton.setText(msg.arg1 + "秒");
			} else {
				sendButton.setText("重新获取");
				setSendButtonEnabled(Pq.this, true);
			}
		}
	};

	public Pq() {
		super(State_Pay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String xml = getIntent().getStringExtra("xml");
		// Without an xml extra no order is built here and mMerchantOrder keeps its previous value.
		// Each field is null when its tag is missing from the xml.
		if (xml != null) {
			mMerchantOrder = new MerchantOrder();
			mMerchantOrder.Id = MyUPayObject.getValue(xml, "merchantId");
			mMerchantOrder.OrderId = MyUPayObject.getValue(xml, "merchantOrderId");
			mMerchantOrder.OrderTime = MyUPayObject.getValue(xml, "merchantOrderTime");
			mMerchantOrder.OrderAmt = MyUPayObject.getValue(xml, "merchantOrderAmt");
		}
		// Written to the shared static, so the latest launch decides it. It is null when the extra
		// is absent, and ScreenTest shows that no result activity is then started.
		packageName = getIntent().getStringExtra("packageName");

		setContentView(getResourceId("layout", "upomp_tbow_pay"));
		mobileNum = (EditText) findViewById(getResourceId("id", "mobileNum"));
		oldUserMobile = getUserOldInfo("mobile");
		// Uses the last history entry, which RulesTest shows is the most recently saved number.
		// This needs getUserOldInfo to return at least one element.
		mobileNum.setText(oldUserMobile[oldUserMobile.length - 1]);
		sendButton = (Button) findViewById(getResourceId("id", "btnSend"));
		sendButton.setOnClickListener(new ResendClickListener(this));
		bankCardNumAddSpace((EditText) findViewById(getResourceId("id", "cardNum")));
	}

	static void setSendButtonEnabled(Pq pq, boolean enabled) {
		pq.sendButton.setEnabled(enabled);
	}

	/* 获取短信验证码并开始倒计时 */
	void getMessageCode() {
		String mobile = mobileNum.getText().toString();
		// Returns false both for an invalid number and while a request is already running, as
		// RequestTest shows; only a number whose request started is saved to history.
		if (getMessage_Checkout_Code(mobile, "01", mobile)) {
			saveUserName(mobile, "mobile");
			btnCountDown(countDownHandler);
		} else {
			setSendButtonEnabled(this, true);
		}
	}
}
