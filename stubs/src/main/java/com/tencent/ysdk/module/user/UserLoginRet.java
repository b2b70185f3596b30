/* YSDK stand-in (sign-in): a login answer or login record. A non-zero flag means none. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";
    public int loginType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public int getLoginType() {
        return loginType;
    }
}
