/*
 * An abstract activity base that puts each subclass screen inside a shared four-tab frame and
 * provides input validators for the payment screens. onCreate loads the frame, wires the tab
 * buttons to the abstract tab handlers and prepares mInflater and mContentLayout. After that, the
 * overridden setContentView and findViewById work only on the subclass layout inside the frame.
 * Static fields hold the tab state, the login flag, a stack of open activities and a countdown
 * timer, so every subclass instance shares them. Most validators pass an entry of
 * TextAll.ToastInfoText to ToastInfoDES3 and return false when input fails.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_User;

import java.util.Stack;
import java.util.Timer;
import java.util.regex.Pattern;

public abstract  class Tm extends Nvc{
		static Message message;
		/**
		 * Static, so one login flag is shared by every screen built on this class until exitSystem
		 * clears it.
		 */
		private static boolean userIsLogin = false;
		/**
		 * Tab states 0 to 2 match the first three tab buttons; State_Exit is never stored by
		 * setImageButtonState.
		 */
		protected static final int State_Pay = 0;
		protected static final int State_User = 1;
		protected static final int State_BankCard = 2;

		protected static final int State_Exit = 3;
		protected static UPay_User mUPay_User;
		protected static boolean LockImageButton = false;
		/**
		 * Daemon timer shared by all instances; btnCountDown replaces it on each call.
		 */
		protected static Timer time = new Timer(true);
		/**
		 * Activities registered through saveActivity, finished together by clearActivity.
		 */
		public static  Stack m_ActivityManager = new Stack();
		public static  Stack m_ActivityManager_PayMain = new Stack();
		/**
		 * Selected tab, static so a newly opened screen highlights the same tab.
		 */
		static int currentState = State_Pay;
		public TextView titleBar_name;
		protected LayoutInflater mInflater;
		protected LinearLayout mLayout;
		protected LinearLayout mContentLayout;
		private ImageButton     tab1_transaction;
		private ImageButton     tab2_user;
		private ImageButton     tab3_BankCard;
		private ImageButton     tab4_quitapp;
		public UPay_5_9_Message_Checkout_Code getShortMessage;
		
		public static void clearActivity() {
			// Finishes every saved activity first and only then empties the stack, so no entry is
			// dropped before it is closed.
			for (int i = 0; i < m_ActivityManager.size(); i++) {
				Activity a = (Activity)m_ActivityManager.get(i);
				if (a != null) {
					a.finish();
				}
			}
			m_ActivityManager.clear();
		}
		public static void saveActivity(Activity a) {
			// Compares by identity, so registering the same activity twice keeps a single entry.
			for (int i = 0; i < m_ActivityManager.size(); i++) {
				Activity a_ = (Activity)m_ActivityManager.get(i);
				if (a_ == a) {
					return;
				}
			}
			m_ActivityManager.add(a);
		}

		
		public static void removeActivityManager(Activity a) {
			// Removes only the first identical entry; an activity that is not present leaves the
			// stack unchanged.
			for (int i = 0; i < m_ActivityManager.size(); i++) {
				Activity a_ = (Activity)m_ActivityManager.get(i);
				if (a_ == a) {
					m_ActivityManager.remove(i);
					break;
				}
			}
		}
					
		public abstract void tab1Button();
		public abstract void tab2Button();
		public abstract void tab3Button();
		
		@Override
		protected void exitSystem() {
			// Resets the shared static state before finishing, so the next session starts logged
			// out on the pay tab.
			LockImageButton = false;
			clearActivity();
			setUserIsLogin(false);
			currentState = State_Pay;
			super.exitSystem();
		}
		@Override
		public void setContentView(int layoutResID) {
			// Inflates into the frame's content area rather than replacing the whole window, so
			// onCreate must have run first to set mInflater and mContentLayout.
			mLayout = (LinearLayout)mInflater.inflate(layoutResID, null);
			mContentLayout.addView(mLayout);
		}
		@Override
		public View findViewById(int id) {
			// Searches only the subclass layout, so frame views such as the title and tabs must be
			// reached through super.findViewById.
			return mLayout.findViewById(id);
		}
		@Override
		public void finish() {
			super.finish();
		}
		protected void setImageButtonState(int nState) {
			Common.log( "state:" + nState);
			
			// The exit state only returns early, leaving both currentState and the tab images
			// unchanged.
			if ( nState != State_Exit  )
			{
				currentState = nState;
			}
			else {
				return;
			}
			int ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav1_on");
			// Exactly one of the first three tabs gets its "on" image; for example, state 1 turns
			// tab2 on and sets tabs 1 and 3 to default. The quit tab is always drawn as default.
			if (currentState == State_Pay) {
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav1_on");
				tab1_transaction.setBackgroundResource(ii);
							}
			else {
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav1_default");
				tab1_transaction.setBackgroundResource(ii);
							}
			if (currentState == State_User) {
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav2_on");
							tab2_user.setBackgroundResource(ii);
							}
			else {
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav2_default");
				tab2_user.setBackgroundResource(ii);
							}
			if (currentState == State_BankCard) {
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav3_on");
				tab3_BankCard.setBackgroundResource(ii);
							}
			else {
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav3_default");
				tab3_BankCard.setBackgroundResource(ii);
							}
								
				ii = MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav4_default");
				tab4_quitapp.setBackgroundResource(ii);
							
		}
		
		protected	void exitDialog() {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("提示");
		    builder.setMessage("确定退出吗?");
		    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			    	exitSystem();
				}
			});
		    
		    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling sets the state back to the pay tab whatever tab was selected
					// before the quit button was pressed.
					currentState = State_Pay;
				}
			});
			builder.show();
	    	}
		
		protected static void showErrorAlert(Context context, byte type, byte textIndex) {
			// A type of 0 gives the "error" title and any other value gives "success".
			String title = type == 0 ? "错误" : "成功";
			String text = "";
			try {
				// The message is decrypted with the inherited MyKey3; if decryption throws, the
				// dialog is shown with an empty message.
				text = DES3.decryptDES(TextAll.ToastInfoText[textIndex], MyKey3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
		/** Called when the activity is first created. */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			/* 进行标题栏的处理 */
			
			super.setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_tab_main"));
			// Calls super.findViewById because the overridden findViewById reads mLayout, which is
			// still null at this point.
			titleBar_name = (TextView)super.findViewById(MyBaseActivity.getResourceId("id", "titleBarName"));
			mContentLayout = (LinearLayout)super.findViewById(MyBaseActivity.getResourceId("id", "contentLayout"));
			mInflater = LayoutInflater.from(this); 
			
			/* 获取4个按钮并进行处理 */
			tab1_transaction = (ImageButton)super.findViewById(MyBaseActivity.getResourceId("id", "tab1_transaction"));
			tab2_user = (ImageButton)super.findViewById(MyBaseActivity.getResourceId("id", "tab2_user"));
			tab3_BankCard = (ImageButton)super.findViewById(MyBaseActivity.getResourceId("id", "tab3_bakcard"));
			tab4_quitapp = (ImageButton)super.findViewById(MyBaseActivity.getResourceId("id", "quitapp"));
			
			// Each tab button only forwards to the abstract handler, so the subclass decides what
			// a tab press does.
			tab1_transaction.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					tab1Button();
				}
			});
			
			tab2_user.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					tab2Button();
				}
			});
			tab3_BankCard.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					tab3Button();
				}
			});
			tab4_quitapp.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// Marks the quit tab while the dialog is open.
					currentState = State_Exit;
					exitDialog();
				}
			});		
			
				
		}
		protected boolean getUserIsLogin() {
			return userIsLogin;
		}
		protected void setUserIsLogin(boolean value) {
			userIsLogin = value;
		}
		@Override
		public void startActivity(Intent intent) {
			super.startActivity(intent);
			
		}
		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			
			super.startActivityForResult(intent, requestCode);
		}
	
		//判断手机号是否符合规定
				protected final boolean checkout_Moblie(String Moblie_Number) {
					// Only the length and the first character are checked here, so any
					// 11-character string that starts with "1" passes. The same message is shown
					// for empty and for malformed input.
					if (Moblie_Number.equals("")) {
						ToastInfoDES3(TextAll.ToastInfoText[36]);
						return false;
					}
					if ((Moblie_Number.length() == 11)&&(Moblie_Number.substring(0,1).equals("1")) ) {

						return true;
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[36]);
						return false;
					}
				}

				//获取短信验证码
				public final boolean getMessage_Checkout_Code(String Moblie_Phone,String tradeType, String umpMobile) {
					if (checkout_Moblie(Moblie_Phone) == true) {
						// The request is built with the shared static mUPay_User.
						getShortMessage = new UPay_5_9_Message_Checkout_Code(this,
								Moblie_Phone,tradeType, umpMobile,mUPay_User);
						if (startNetConnect(getShortMessage) == true) {
							return true;
						} else {
							// When the connection does not start, the request reference is
							// cleared, so getShortMessage stays non-null only for a request that
							// was sent.
							getShortMessage = null;
						}
					}
					return false;
				}
				
				protected static boolean isGoodWelcomeText(String value) {
					if (value != null && !value.equals("")) {
						// Accepts 2 to 16 characters inclusive; null and empty give false.
						return value.length() >= 2 && value.length() <= 16;
					}
					return false;
				}
				
				protected static boolean userNameHasChinese(String value) {
					if (value != null && !value.equals("")) {
						int length = value.length();
						for (int i = 0; i < length; i++) {
							// Encodes each suffix in the platform default charset and tests its
							// first byte, so the string counts as having Chinese if any
							// character's first encoded byte is above 0x80.
							byte[] byteArray = value.substring(i).getBytes();
							if ((byteArray[0] & 0x00FF) > 0x0080) {
								return true;
							}
						}
					}
					return false;
				}
				/*确认用户名*/	
				protected boolean viableRegisteUsername(String value) {
					if (value != null && !value.equals("")) {
						// Accepts 6 to 20 characters; shorter or longer names get message 1 and
						// empty names get message 0.
						if (value.length() < 6 || value.length() > 20) {
							ToastInfoDES3(TextAll.ToastInfoText[1]);
							return false;
						} else {
							int xx = 0;
							for (int i = 0; i < value.length(); i++) {
								if (value.charAt(i) >= 'a'
										&& value.charAt(i) <= 'z'
										|| value.charAt(i) >= 'A'
										&& value.charAt(i) <= 'Z') {// 字母
									xx++;
								}
							}
							int yy = 0;
							for (int i = 0; i < value.length(); i++) {
								if (value.charAt(i) >= '0'
										&& value.charAt(i) <= '9') {// 数字
									yy++;
								}
							}
							// Needs at least one letter. If there are no digits, the name still
							// passes when some character is neither a letter nor a digit: "abcdef"
							// and "123456" fail, while "abc123" and "abc_de" pass.
							if (xx == 0 && yy == 0) {
								ToastInfoDES3(TextAll.ToastInfoText[1]);
								return false;
							} else if (xx == 0) {
								ToastInfoDES3(TextAll.ToastInfoText[1]);
								return false;
							} else if (yy == 0) {
								if (xx == value.length()) {
									ToastInfoDES3(TextAll.ToastInfoText[1]);
									return false;
								} else {
									return true;
								}
							} else {
								return true;
							}
						}
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[0]);
						return false;
					}
				}
				protected boolean viableCashCardNumber(char[] cashCardNumber) {
					if (cashCardNumber != null && !cashCardNumber.equals("")) {
						// Valid lengths are 11 to 19 characters; message 33 covers the length
						// error and message 35 covers a null array.
						if (cashCardNumber.length < 11 || cashCardNumber.length > 19) {
							ToastInfoDES3(TextAll.ToastInfoText[33]);
							return false;
						} else {
							return true;
						}
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[35]);
						return false;
					}
				}
				protected boolean viableBankCardNumber(char[] bankCardNumber) {
					if (bankCardNumber != null && !bankCardNumber.equals("")) {
						// Same 11 to 19 length rule as viableCashCardNumber; only the message for
						// missing input differs (29).
						if (bankCardNumber.length < 11 || bankCardNumber.length > 19) {
							ToastInfoDES3(TextAll.ToastInfoText[33]);
							return false;
						} else {
							return true;
						}
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[29]);
						return false;
					}
				}			
				protected boolean viableBankCardCVN2(char[] bankCardCVN2) {
					if (bankCardCVN2 == null) {
						ToastInfoDES3(TextAll.ToastInfoText[31]);
						return false;
					} else {
						// CVN2 must be exactly 3 characters; content is not checked.
						if (bankCardCVN2.length == 3) {
							return true;
						} else {
							ToastInfoDES3(TextAll.ToastInfoText[47]);
							return false;
						}
					}
				}
				
				protected boolean viableBankCardPassword(char[] bankCardPassword) {
					if (bankCardPassword == null) {
						ToastInfoDES3(TextAll.ToastInfoText[17]);
						return false;
					} else {
						// Card password must be exactly 6 characters; null gives message 17 and
						// other lengths give message 46.
						if (bankCardPassword.length == 6) {
							return true;
						} else {
							ToastInfoDES3(TextAll.ToastInfoText[46]);
							return false;
						}
					}
				}
				protected boolean viableBankCardYear(String bankCardYear) {
					// Only presence is checked, not range or format; the month check below works
					// the same way.
					if (bankCardYear == null || bankCardYear.equals("")) {
						ToastInfoDES3(TextAll.ToastInfoText[19]);
						return false;
					} else {
						return true;
					}
				}
				protected boolean viableBankCardMonth(String bankCardMonth) {
					if (bankCardMonth == null || bankCardMonth.equals("")) {
						ToastInfoDES3(TextAll.ToastInfoText[18]);
						return false;
					} else {
						return true;
					}
				}
				// 确认邮箱格式
				protected boolean viableEmail(String email) {
					if (email != null && !email.equals("")) {
						if (Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
								.matcher(email).matches()) {
							return true;
						} else {
							ToastInfoDES3(TextAll.ToastInfoText[11]);
							return false;
						}
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[32]);
						return false;
					}
				}
				// 确认登陆用户密码
				protected boolean viableLoginUserPW(char[] value) {
					if (value == null) {
						ToastInfoDES3(TextAll.ToastInfoText[17]);
						return false;
					} else {
						// Login password length must be 6 to 12 inclusive; null gives message 17
						// and other lengths give message 5.
						if (value.length >= 6 && value.length <= 12) {
							return true;
						} else {
							ToastInfoDES3(TextAll.ToastInfoText[5]);
							return false;
						}
					}
				}
				protected boolean viableLoginUsername(String value) {
					if (value != null && !value.equals("")) {
						// Only length is checked at login (6 to 20), unlike the letter and digit
						// rules used for registration.
						if (value.length() < 6 || value.length() > 20) {
							ToastInfoDES3(TextAll.ToastInfoText[58]);
							return false;
						} else {
							return true;
						}
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[0]);
						return false;
					}
				}
				protected static String setTextStar(String value) {
					String xin = "";
					// Returns one '*' per character, so "abc" gives "***" and an empty string
					// gives "".
					for (int i = 0; i < value.length(); i++) {
						xin = xin + "*";
					}
					return xin;
				}
				//验证手机号
				protected boolean viablePhoneNum2(String phoneNum) {

					if (phoneNum != null && !phoneNum.equals("")) {

						// Same rule as viablePhoneNum but with no messages: exactly 11 characters,
						// a leading "1" and all digits, as in "13800000000".
						if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
							int yy = 0;
							for (int i = 0; i < phoneNum.length(); i++) {
								if (phoneNum.charAt(i) >= '0'
										&& phoneNum.charAt(i) <= '9') {// 数字
									yy++;
								}
							}
							if (yy == phoneNum.length()) {
								return true;
							}
						}
					}
					return false;
				}
				//验证手机号
				protected boolean viablePhoneNum(String phoneNum) {

					if (phoneNum != null && !phoneNum.equals("")) {

						if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
							int yy = 0;
							for (int i = 0; i < phoneNum.length(); i++) {
								if (phoneNum.charAt(i) >= '0'
										&& phoneNum.charAt(i) <= '9') {// 数字
									yy++;
								}
							}
							// Counting digits and comparing with the length rejects any
							// 11-character string that contains a non-digit.
							if (yy == phoneNum.length()) {
								return true;
							} else {
								ToastInfoDES3(TextAll.ToastInfoText[6]);
								return false;
							}
						} else {
							ToastInfoDES3(TextAll.ToastInfoText[6]);
							return false;
						}
					} else {
						// Null or empty input gets message 2, while a wrong length, prefix or
						// character gets message 6.
						ToastInfoDES3(TextAll.ToastInfoText[2]);
						return false;
					}
				}
				/*银行卡号每4位加一个空格*/
				protected void bankCardNumAddSpace(final EditText editText) {
					editText.addTextChangedListener(new TextWatcher() {
						// 定义变量并实例化为false
						boolean clean = false;

						public void afterTextChanged(Editable s) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						// When one character is typed and the length reaches a multiple of 5, a
						// space goes before it: the fifth digit of "12345" gives "1234 5".
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							String ss = s.toString();
							// 增加的字符为1时
							if (count == 1) {
								// The check uses the total length, not the insert position, so
								// typing "9" after "1234 5678" gives length 10 and the result
								// "1234 5678 9".
								if (ss.length() % 5 == 0) {
									ss = ss.substring(0, ss.length() - 1) + " "
											+ ss.substring(s.toString().length() - 1);
									// setText replaces the whole text, so the nested callback
									// reports a count equal to the new length rather than 1 and
									// does not insert another space. The cursor is then moved to
									// the end.
									editText.setText(ss);
									editText.setSelection(ss.length());
									clean = false;
								}
							} else {
								// Multi-character changes, such as pasting or the nested setText
								// callback, only set the flag and never insert spaces.
								if (clean) {
									return;
								}
								clean = true;
							}
						}
					});
				}
				/*输入框每4位加一个空格*/
				protected void bankCardNumAddSpace1(final EditText bankNumber) {
					bankNumber.addTextChangedListener(new TextWatcher() {
						// 定义变量并实例化为false
						boolean clean = false;

						public void afterTextChanged(Editable s) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						// Same spacing rule as bankCardNumAddSpace.
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							String ss = s.toString();
							// 增加的字符为1时
							if (count == 1) {

								if (ss.length() % 5 == 0) {
									ss = ss.substring(0, ss.length() - 1) + " "
											+ ss.substring(s.toString().length() - 1);
									// The nested callback from this setText reports the full text
									// length as count, so it falls into the else branch and does
									// not recurse.
									bankNumber.setText(ss);
									bankNumber.setSelection(ss.length());
									clean = false;
								}
							} else {
								if (clean) {
									return;
								}
								clean = true;
							}

						}
					});
				}
				
				//短信验证码是否符合规格
						protected boolean viableShortMessage(String shortMessage) {
							if (shortMessage == null || shortMessage.equals("")) {

								ToastInfoDES3(TextAll.ToastInfoText[3]);
								return false;
							} else {
								// The SMS code must be exactly 6 characters; empty input and a
								// wrong length get the same message 3.
								if (shortMessage.length() == 6) {
									return true;
								} else {
									ToastInfoDES3(TextAll.ToastInfoText[3]);
									return false;
								}
							}
						}
				//验证码是否为4位
				protected boolean viableVerifyCode(String verifyCode) {
					// Null, empty and any length other than 4 all give message 4.
					if (verifyCode != null && !verifyCode.equals("") && verifyCode.length() == 4) {
						return true;
					} else {
						ToastInfoDES3(TextAll.ToastInfoText[4]);
						return false;
					}
				}
				/*确认用户密码是否规格*/
				protected static boolean viableUserPW(char[] value) {
					// Uses the same letter and digit rule as viableRegisteUsername, with no upper
					// length limit and no messages: "abcdef" fails, while "abc123" passes.
					if (value == null) {
						return false;
					} else {
						String v = String.valueOf(value);
						if (v != null && !v.equals("")) {
							if (v.length() < 6) {
								return false;
							} else {
								int xx = 0;
								for (int i = 0; i < v.length(); i++) {
									if (v.charAt(i) >= 'a' && v.charAt(i) <= 'z'
											|| v.charAt(i) >= 'A' && v.charAt(i) <= 'Z') {// 字母

										xx++;
									}
								}
								int yy = 0;
								for (int i = 0; i < v.length(); i++) {
									if (v.charAt(i) >= '0' && v.charAt(i) <= '9') {// 数字
										yy++;
									}
								}
								if (xx == 0 && yy == 0) {
									return false;
								} else if (xx == 0) {
									return false;
								} else if (yy == 0) {
									if (xx == v.length()) {
										return false;
									} else {
										return true;
									}
								} else {
									return true;
								}
							}
						} else {
							return false;
						}
					}
				}	
				
				protected static void btnCountDown(final Handler handler) {
					// A cancelled Timer cannot schedule again, so a new daemon timer is made.
					// Cancelling the old one stops any earlier countdown, so only one runs across
					// all screens.
					time.cancel();
					time = new Timer(true);
					CountDownTask timetask = new CountDownTask(handler);
					// The task runs at once and then every 1000 ms, posting through the given
					// handler.
					time.schedule(timetask, 0, 1000);
				}		
}
