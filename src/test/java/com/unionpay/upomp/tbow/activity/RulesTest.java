/*
 * Checks rules that Pq inherits from its base classes: saved input history, file storage and input
 * validation. Each assertion pair puts accepted values next to close ones that are rejected,
 * marking the limits of each rule.
 */
package com.unionpay.upomp.tbow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest extends PlugInTestBase {

	@Test
	public void historyIsSavedEncodedAndReadBack() {
		Pq pq = startPq(Pq.class, null);
		pq.saveUserName("13800138000", "mobile");
		pq.saveUserName("13900139000", "mobile");
		// History comes back oldest first.
		assertArrayEquals(new String[] { "13800138000", "13900139000" }, pq.getUserOldInfo("mobile"));
		// The stored preference value does not contain the plain number.
		assertFalse(Na.share.getString("mobile", "").contains("138"));
	}

	@Test
	public void filesRoundTrip() {
		Pq pq = startPq(Pq.class, null);
		pq.writeFileData("order", "订单 100");
		assertEquals("订单 100", pq.readFileData("order"));
		// A file that was never written reads as an empty string, not null.
		assertEquals("", pq.readFileData("never"));
	}

	@Test
	public void inputRules() {
		Pq pq = startPq(Pq.class, null);
		// Accepted: letters with digits, and letters with an underscore. Rejected: letters only,
		// digits only, three characters, and empty.
		assertTrue(pq.viableRegisteUsername("abc123") && pq.viableRegisteUsername("abc_de"));
		assertFalse(pq.viableRegisteUsername("abcdef") || pq.viableRegisteUsername("123456")
				|| pq.viableRegisteUsername("ab1") || pq.viableRegisteUsername(""));
		// Tm.viableUserPW is checked against the same examples as char arrays and also rejects
		// null.
		assertTrue(Tm.viableUserPW("abc123".toCharArray()) && Tm.viableUserPW("abc_de".toCharArray()));
		assertFalse(Tm.viableUserPW("abcdef".toCharArray()) || Tm.viableUserPW("123456".toCharArray())
				|| Tm.viableUserPW("ab1".toCharArray()) || Tm.viableUserPW(new char[0]) || Tm.viableUserPW(null));

		// Card numbers: 11 digits pass as a cash card and 19 as a bank card, while 20 digits, 10
		// digits and empty fail.
		char[] eleven = "12345678901".toCharArray(), twenty = "12345678901234567890".toCharArray();
		assertTrue(pq.viableCashCardNumber(eleven) && pq.viableBankCardNumber("1234567890123456789".toCharArray()));
		assertFalse(pq.viableCashCardNumber(twenty) || pq.viableCashCardNumber(null)
				|| pq.viableBankCardNumber("1234567890".toCharArray()) || pq.viableBankCardNumber(new char[0]));
		// CVN2 takes 3 digits and the card password 6; 4 digits, 5 digits and null fail.
		assertTrue(pq.viableBankCardCVN2("123".toCharArray()) && pq.viableBankCardPassword("123456".toCharArray()));
		assertFalse(pq.viableBankCardCVN2("1234".toCharArray()) || pq.viableBankCardCVN2(null)
				|| pq.viableBankCardPassword("12345".toCharArray()) || pq.viableBankCardPassword(null));
		assertTrue(pq.viableBankCardYear("26") && pq.viableBankCardMonth("12"));
		assertFalse(pq.viableBankCardYear("") || pq.viableBankCardMonth(null));

		// An email needs a dotted domain. Login passwords pass at 6 and 12 digits and fail at 5
		// and 13.
		assertTrue(pq.viableEmail("pay.user@bank-a.com.cn"));
		assertFalse(pq.viableEmail("user@bank") || pq.viableEmail(""));
		assertTrue(pq.viableLoginUserPW("123456".toCharArray()) && pq.viableLoginUserPW("123456789012".toCharArray()));
		assertFalse(pq.viableLoginUserPW("12345".toCharArray()) || pq.viableLoginUserPW("1234567890123".toCharArray())
				|| pq.viableLoginUserPW(null));
		// Login usernames pass at 6 characters and fail at 5 and at 21.
		assertTrue(pq.viableLoginUsername("user01"));
		assertFalse(pq.viableLoginUsername("user1") || pq.viableLoginUsername("123456789012345678901")
				|| pq.viableLoginUsername(""));

		// All three phone checks accept the 11-digit number. Between them they reject a letter, a
		// leading 2, 10 digits, empty and null.
		assertTrue(pq.viablePhoneNum("13800138000") && pq.viablePhoneNum2("13800138000") && pq.checkout_Moblie("13800138000"));
		assertFalse(pq.viablePhoneNum("1380013800a") || pq.viablePhoneNum("23800138000") || pq.viablePhoneNum(""));
		assertFalse(pq.viablePhoneNum2("1380013800a") || pq.viablePhoneNum2("1380013800") || pq.viablePhoneNum2(null));
		assertFalse(pq.checkout_Moblie("23800138000") || pq.checkout_Moblie("1380013800") || pq.checkout_Moblie(""));
		// SMS codes are 6 digits and verify codes 4 digits.
		assertTrue(pq.viableShortMessage("123456") && pq.viableVerifyCode("1234"));
		assertFalse(pq.viableShortMessage("12345") || pq.viableShortMessage("") || pq.viableVerifyCode("123")
				|| pq.viableVerifyCode(""));

		// Welcome text passes at 2 and at 16 characters and fails at 1, at 17 and when empty.
		// setTextStar gives one star per character, Chinese characters included.
		assertTrue(Tm.isGoodWelcomeText("你好") && Tm.isGoodWelcomeText("1234567890123456"));
		assertFalse(Tm.isGoodWelcomeText("好") || Tm.isGoodWelcomeText("12345678901234567") || Tm.isGoodWelcomeText(""));
		assertTrue(Tm.userNameHasChinese("张三") && Tm.userNameHasChinese("ab张"));
		assertFalse(Tm.userNameHasChinese("ab12") || Tm.userNameHasChinese(""));
		assertEquals("***", Tm.setTextStar("a1好"));
		assertEquals("", Tm.setTextStar(""));
	}
}
