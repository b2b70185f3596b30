package com.tencent.ysdk.module.user;

/** YSDK stand-in (sign-in): the user listener. */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
