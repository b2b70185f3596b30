/* YSDK stand-in (sign-in): a wake-up answer. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg = "";
    public int platform;
}
