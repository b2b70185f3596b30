/* YSDK stand-in: the crash report listener, asked for extras to add to a crash report. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
