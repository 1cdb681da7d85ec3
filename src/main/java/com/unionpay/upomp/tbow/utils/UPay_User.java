package com.unionpay.upomp.tbow.utils;

/* 已登录的用户; 登录不在本代码中 */
public class UPay_User {
}
