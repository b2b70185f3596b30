/* YSDK stand-in (billing): the pay listener. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
