/* YSDK stand-in (billing): a pay answer; ret 0 and payState 0 mean paid. */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public String ysdkExtInfo;
    public int realSaveNum;
}
