package app.events;

import android.os.Bundle;

/**
 * The parameters of an event, held in a Bundle.
 */
public final class EventParams {
    final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return bundle.toString();
    }
}
