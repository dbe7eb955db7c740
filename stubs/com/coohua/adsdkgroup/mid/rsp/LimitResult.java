// Stand-in for the coohua ad SDK's screen-record policy answer (com.coohua.adsdkgroup.mid.rsp.LimitResult).
package com.coohua.adsdkgroup.mid.rsp;

public class LimitResult {
    public final boolean enabledScreenRecordCheck;
    /** Seconds of use after which the check applies. */
    public final int screenRecordingUsageTime;
    public final boolean hitPvFlag;

    public LimitResult(boolean enabledScreenRecordCheck, int screenRecordingUsageTime, boolean hitPvFlag) {
        this.enabledScreenRecordCheck = enabledScreenRecordCheck;
        this.screenRecordingUsageTime = screenRecordingUsageTime;
        this.hitPvFlag = hitPvFlag;
    }
}
