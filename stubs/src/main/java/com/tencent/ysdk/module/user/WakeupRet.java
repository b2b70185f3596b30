package com.tencent.ysdk.module.user;

/** YSDK stand-in (sign-in): a wake-up answer. */
public class WakeupRet {
    public int flag;
    public String msg = "";
    public int platform;
}
