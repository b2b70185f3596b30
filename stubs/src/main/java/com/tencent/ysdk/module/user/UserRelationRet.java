/* YSDK stand-in (sign-in): a relation answer with the persons it found. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg = "";
    public int platform;
    public Vector<PersonInfo> persons;
}
