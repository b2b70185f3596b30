package com.tencent.ysdk.module.antiaddiction.listener;

/** YSDK stand-in (anti-addiction): told when the player closes the real-name window. */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
