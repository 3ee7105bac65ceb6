/*
 * Callback that receives an event's package, name, parameters and timestamp.
 */
package app.events;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String packageName, String eventName, Bundle eventParams, long timestamp);
}
