/*
 * Stand-in for the flag holder of the measurement code (see Message): a() gives the one instance,
 * made on first use.
 */
package com.google.android.gms.internal.measurement;

public final class v3 {
    private static v3 instance;

    public static synchronized v3 a() {
        if (instance == null) {
            instance = new v3();
        }
        return instance;
    }
}
