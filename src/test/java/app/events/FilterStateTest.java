/*
 * Drives FilterState through applyRecord, then reads its bit sets, its maps and the proto it
 * builds. The helper event() makes kind-0 records and property() makes kind-1 records. One owner
 * serves every test, and its dedupe flag is on only for the app id "deduped", so the app id given
 * to FilterState decides whether list timestamps are deduplicated. Timestamps go in as
 * milliseconds, and the assertions expect them kept as whole seconds.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import collection.ArrayBackedMap;
import com.google.android.gms.internal.measurement.B0_2;
import com.google.android.gms.internal.measurement.M0_2;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.u0_2;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class FilterStateTest {
    /** The dedupe flag is on for "deduped" only. */
    private final ContextHolder owner = new ContextHolder(new MeasurementContext(new FlagConfig(
            Map.of("deduped", Map.of(Flags.DEDUPE_LIST_TIMESTAMPS, true)))));

    /**
     * This helper leaves presence, result and the latest timestamp null, so the record carries
     * only the id, clearFirst and the list timestamp.
     */
    private static EventRecord event(int id, boolean clearFirst, Long listTimestamp) {
        return new EventRecord(0, new u0_2(id, clearFirst), null, null, null, listTimestamp);
    }

    private static EventRecord property(int id, Boolean presence, Boolean result, Long latest, Long listTimestamp) {
        return new EventRecord(1, new B0_2(id), presence, result, latest, listTimestamp);
    }

    @Test
    public void bitsAndTheLatestTimestamp() {
        FilterState state = new FilterState(owner, "app");
        // The test expects the presence bit set even though presence is false. 5_999 ms is
        // expected as 5, so the value is cut down to whole seconds and not rounded.
        state.applyRecord(new EventRecord(0, new u0_2(3, false), false, true, 5_999L, null));
        assertTrue(state.presenceBits.get(3));
        assertTrue(state.valueBits.get(3));
        assertEquals(5L, state.timestamps.get(3));

        // 4 s is older than the stored 5 s, so 5 stays. Result false clears the value bit, while
        // the presence bit stays set.
        state.applyRecord(property(3, null, false, 4_000L, null));
        assertTrue(state.presenceBits.get(3));
        assertFalse(state.valueBits.get(3));
        assertEquals(5L, state.timestamps.get(3));

        // This kind-1 record for id 3 updates the same entry as the kind-0 one. 7 s is newer, so
        // the latest timestamp moves up.
        state.applyRecord(property(3, null, null, 7_000L, null));
        assertEquals(7L, state.timestamps.get(3));
    }

    @Test
    public void listsWithTheDedupeFlagOff() {
        FilterState state = new FilterState(owner, "app");
        state.applyRecord(event(1, true, 5_000L));
        state.applyRecord(event(1, true, 5_400L));
        state.applyRecord(property(2, null, null, null, 3_000L));
        state.applyRecord(property(2, null, null, null, 8_000L));
        // With the flag off, 5_000 and 5_400 both become 5, and both are kept even with clearFirst
        // true. The list for property id 2 holds only 8, and the earlier 3 is gone.
        assertEquals(Arrays.asList(5L, 5L), state.timestampLists.get(1));
        assertEquals(List.of(8L), state.timestampLists.get(2));
    }

    @Test
    public void listsWithTheDedupeFlagOn() {
        FilterState state = new FilterState(owner, "deduped");
        state.applyRecord(event(1, false, 5_000L));
        state.applyRecord(event(1, false, 5_400L));
        state.applyRecord(event(1, false, 6_000L));
        // With the flag on, 5_400 also becomes 5. That repeats the 5 already listed, so it is
        // dropped, while 6 is new.
        assertEquals(Arrays.asList(5L, 6L), state.timestampLists.get(1));

        state.applyRecord(event(1, true, 9_000L));
        // With clearFirst true, the earlier 5 and 6 are gone and the list starts again from 9.
        assertEquals(List.of(9L), state.timestampLists.get(1));
    }

    @Test
    public void buildProtoCarriesTheState() {
        FilterState state = new FilterState(owner, "app");
        // This record sets every field. Its list timestamp, 9 s, goes into the same list as the 4
        // s added next.
        state.applyRecord(new EventRecord(0, new u0_2(70, false), true, true, 2_000L, 9_000L));
        state.applyRecord(event(70, false, 4_000L));

        M0_2 proto = state.buildProto(12);
        assertEquals(12, proto.id);
        // A state made without saved data is expected to be initial and to have no snapshot.
        assertTrue(proto.initial);
        assertNull(proto.snapshot);
        // Id 70 lies in the second 64-bit word, at bit 70 - 64 = 6. That gives a zero first word
        // and then 1L << 6.
        assertEquals(Arrays.asList(0L, 1L << 6), proto.results.valueBits);
        assertEquals(Arrays.asList(0L, 1L << 6), proto.results.presenceBits);
        assertEquals(70, proto.results.timestamps.get(0).id);
        assertEquals(2L, proto.results.timestamps.get(0).timestamp);
        assertEquals(70, proto.results.timestampLists.get(0).id);
        // The 9 was applied before the 4, yet the list is expected in ascending order.
        assertEquals(Arrays.asList(4L, 9L), proto.results.timestampLists.get(0).timestamps);
    }

    @Test
    public void theRestoringConstructorBringsSavedStateBack() {
        // The proto must give back this very object, as assertSame checks below.
        b1_2 snapshot = (b1_2) b1_2.u().c();
        // The word 5 sets bits 0 and 2.
        BitSet values = BitSet.valueOf(new long[] {5L});
        ArrayBackedMap latest = new ArrayBackedMap(0);
        latest.put(2, 30L);
        ArrayBackedMap saved = new ArrayBackedMap(0);
        saved.put(4, 6L);

        // A state built from saved data is expected not to be initial.
        FilterState state = new FilterState(owner, "app", snapshot, values, new BitSet(), latest, saved);
        assertFalse(state.initial);
        // The saved map holds one Long, 6, for id 4, and it comes back as a one-item list.
        assertEquals(List.of(6L), state.timestampLists.get(4));

        M0_2 proto = state.buildProto(1);
        assertFalse(proto.initial);
        assertSame(snapshot, proto.snapshot);
        assertEquals(List.of(5L), proto.results.valueBits);
        // The restored 30 passes through unchanged, with no division by 1000 as applied records
        // get.
        assertEquals(30L, proto.results.timestamps.get(0).timestamp);
    }
}
