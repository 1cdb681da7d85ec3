/*
 * Holds only public string fields. Pq fills the four merchant fields from the order xml, and the
 * other fields stay null until something assigns them.
 */
package com.unionpay.upomp.tbow.utils;

/* 商户订单 */
public class MerchantOrder {
	public String Id, OrderId, OrderTime, OrderAmt;
	public String cupsQid, cupsTraceNum, cupsTraceTime, cupsRespCode;
	public String respCode, respDesc;
}
