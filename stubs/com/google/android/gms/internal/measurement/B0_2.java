/*
 * Stand-in for the measurement proto of a property filter (see Message): q() is its id.
 */
package com.google.android.gms.internal.measurement;

public final class B0_2 {
    public final int id;

    public B0_2(int id) {
        this.id = id;
    }

    public int q() {
        return id;
    }
}
