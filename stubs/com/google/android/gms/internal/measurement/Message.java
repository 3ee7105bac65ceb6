/*
 * Stand-in, with the classes beside it, for the measurement protos of Google Play services, which
 * no served package holds under these names. Base of the stand-in messages: e2_2 copies a built
 * message before it changes.
 */
package com.google.android.gms.internal.measurement;

abstract class Message implements Cloneable {
    Message copy() {
        try {
            return (Message) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
