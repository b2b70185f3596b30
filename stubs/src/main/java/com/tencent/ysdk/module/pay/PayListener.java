package com.tencent.ysdk.module.pay;

/** YSDK stand-in (billing): the pay listener. */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
