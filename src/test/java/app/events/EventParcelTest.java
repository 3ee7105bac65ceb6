/*
 * Checks EventParcel under Robolectric, which gives real Parcel and Bundle behaviour: one test
 * sends the event built in the constructor through a Parcel and back through CREATOR, and the
 * other copies it with a new timestamp.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventParcelTest {
    private final Bundle bundle = new Bundle();
    private final EventParcel event;

    public EventParcelTest() {
        bundle.putString("course", "math-101");
        event = new EventParcel("purchase", new EventParams(bundle), "app", 1_700_000_000_123L);
    }

    @Test
    public void aParcelGivesTheEventBackThroughCreator() {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end, so it is rewound to 0 before CREATOR reads
        // the fields back.
        parcel.setDataPosition(0);
        EventParcel read = EventParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("purchase", read.name);
        assertEquals("math-101", read.params.bundle.getString("course"));
        assertEquals("app", read.origin);
        assertEquals(1_700_000_000_123L, read.timestamp);
    }

    @Test
    public void aCopyTakesTheNewTimestampAndSharesTheParams() {
        EventParcel copy = new EventParcel(event, 42L);
        assertEquals(42L, copy.timestamp);
        assertSame(event.params, copy.params);
        // The strings match although the timestamps are 1_700_000_000_123 and 42, because the
        // expected text holds only the origin, the name and the Bundle.
        assertEquals(event.toString(), copy.toString());
        assertEquals("origin=app,name=purchase,params=" + bundle, event.toString());
    }
}
