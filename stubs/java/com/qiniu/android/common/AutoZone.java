/* Stand-in for the qiniu Android SDK's AutoZone (the served SDK uploads to cloud hosts that cannot
 * be reached here): the "pick the upload region" setting, which the local store has no use for. */
package com.qiniu.android.common;

public final class AutoZone {
    public static final AutoZone autoZone = new AutoZone();

    private AutoZone() {
    }
}
