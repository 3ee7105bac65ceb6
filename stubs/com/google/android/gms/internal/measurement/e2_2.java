/*
 * Stand-in for the message builder of the measurement protos (see Message): m is the message being
 * built, e() is called before each change, c() gives the built message.
 */
package com.google.android.gms.internal.measurement;

public final class e2_2 {
    public Object m;
    private boolean built;

    e2_2(Message message) {
        this.m = message;
    }

    /** Before a change: a message that c() has given out is copied, so it stays as it was. */
    public void e() {
        if (built) {
            m = ((Message) m).copy();
            built = false;
        }
    }

    public Object c() {
        built = true;
        return m;
    }
}
