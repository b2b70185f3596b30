/* YSDK stand-in (anti-addiction): one instruction; type 1 notice, 2 notice then logout, 3 web page. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
