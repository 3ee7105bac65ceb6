/*
 * Stand-in for the measurement proto of one filter's latest timestamp (see Message).
 */
package com.google.android.gms.internal.measurement;

public final class O0_2 extends Message {
    public int id;
    public long timestamp;

    public static e2_2 s() {
        return new e2_2(new O0_2());
    }

    public static void t(O0_2 message, int id) {
        message.id = id;
    }

    public static void u(O0_2 message, long timestamp) {
        message.timestamp = timestamp;
    }
}
