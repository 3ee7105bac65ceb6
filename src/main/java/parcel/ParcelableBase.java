package parcel;

import android.os.Parcelable;

/**
 * Base of the app's Parcelables: they hold no file descriptors, so only writeToParcel is left to
 * each one.
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
