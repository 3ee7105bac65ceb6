/*
 * Stand-in for the measurement proto of filter results (see Message): the value and presence bit
 * words, the latest timestamps and the timestamp lists.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class b1_2 extends Message {
    public List<Long> valueBits = new ArrayList<>();
    public List<Long> presenceBits = new ArrayList<>();
    public List<O0_2> timestamps = new ArrayList<>();
    public List<d1_2> timestampLists = new ArrayList<>();

    public static e2_2 u() {
        return new e2_2(new b1_2());
    }

    public static void C(b1_2 message, List<Long> valueBits) {
        message.valueBits = new ArrayList<>(valueBits);
    }

    public static void A(b1_2 message, List<Long> presenceBits) {
        message.presenceBits = new ArrayList<>(presenceBits);
    }

    public static void E(b1_2 message, List<O0_2> timestamps) {
        message.timestamps = new ArrayList<>(timestamps);
    }

    public static void G(b1_2 message, List<d1_2> timestampLists) {
        message.timestampLists = new ArrayList<>(timestampLists);
    }
}
