/*
 * Holds one event's name, parameters, origin and timestamp in final fields so it can be sent
 * through an Android Parcel. Both writing and recreating go through EventParcelCreator. The second
 * constructor copies an event but gives it a new timestamp.
 */
package app.events;

import android.os.Parcel;
import android.os.Parcelable;
import common.Checks;
import parcel.ParcelableBase;

public final class EventParcel extends ParcelableBase {
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public static final Parcelable.Creator<EventParcel> CREATOR = new EventParcelCreator(2);

    public EventParcel(String eventName, EventParams params, String origin, long timestamp) {
        this.name = eventName;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + this.params;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        EventParcelCreator.write(this, dest, flags);
    }

    /**
     * References are copied as they are, so the new event shares the original's params object
     * rather than duplicating it.
     */
    public EventParcel(EventParcel original, long timestamp) {
        Checks.checkNotNull(original);
        this.name = original.name;
        this.params = original.params;
        this.origin = original.origin;
        this.timestamp = timestamp;
    }
}
