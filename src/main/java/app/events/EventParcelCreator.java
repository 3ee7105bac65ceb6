package app.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an EventParcel to a Parcel and reads it back: name, params, origin and timestamp, in that
 * order.
 */
public final class EventParcelCreator implements Parcelable.Creator<EventParcel> {
    /** The id that the creator is made with (2 for EventParcel.CREATOR); it does not change what is read. */
    public final int id;

    public EventParcelCreator(int id) {
        this.id = id;
    }

    static void write(EventParcel event, Parcel dest, int flags) {
        dest.writeString(event.name);
        dest.writeBundle(event.params.bundle);
        dest.writeString(event.origin);
        dest.writeLong(event.timestamp);
    }

    @Override
    public EventParcel createFromParcel(Parcel source) {
        String name = source.readString();
        EventParams params = new EventParams(source.readBundle(EventParcel.class.getClassLoader()));
        String origin = source.readString();
        return new EventParcel(name, params, origin, source.readLong());
    }

    @Override
    public EventParcel[] newArray(int size) {
        return new EventParcel[size];
    }
}
