/*
 * Stand-in for the measurement proto of an event filter (see Message): r() is its id, C() whether
 * its timestamp list starts anew.
 */
package com.google.android.gms.internal.measurement;

public final class u0_2 {
    public final int id;
    public final boolean c;

    public u0_2(int id, boolean c) {
        this.id = id;
        this.c = c;
    }

    public int r() {
        return id;
    }

    public boolean C() {
        return c;
    }
}
