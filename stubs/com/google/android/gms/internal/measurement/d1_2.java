/*
 * Stand-in for the measurement proto of one filter's timestamp list (see Message).
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class d1_2 extends Message {
    public int id;
    public List<Long> timestamps = new ArrayList<>();

    public static e2_2 t() {
        return new e2_2(new d1_2());
    }

    public static void v(d1_2 message, int id) {
        message.id = id;
    }

    public static void w(d1_2 message, List<Long> timestamps) {
        message.timestamps = new ArrayList<>(timestamps);
    }
}
