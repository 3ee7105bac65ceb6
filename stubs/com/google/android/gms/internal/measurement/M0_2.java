/*
 * Stand-in for the measurement proto of one filter's results (see Message).
 */
package com.google.android.gms.internal.measurement;

public final class M0_2 extends Message {
    public int id;
    public boolean initial;
    public b1_2 snapshot;
    public b1_2 results;

    public static e2_2 r() {
        return new e2_2(new M0_2());
    }

    public static void u(M0_2 message, int id) {
        message.id = id;
    }

    public static void x(M0_2 message, boolean initial) {
        message.initial = initial;
    }

    public static void w(M0_2 message, b1_2 snapshot) {
        message.snapshot = snapshot;
    }

    public static void v(M0_2 message, b1_2 results) {
        message.results = results;
    }
}
