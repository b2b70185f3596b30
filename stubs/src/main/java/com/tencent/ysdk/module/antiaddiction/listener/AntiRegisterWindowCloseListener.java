/* YSDK stand-in (anti-addiction): told when the player closes the real-name window. */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
