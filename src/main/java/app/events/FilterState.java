/*
 * Builds up results per integer id for one app id, then turns them into a nested message. Each
 * applyRecord call takes an id from the record's value and updates two bitsets, a map of the
 * highest divided timestamp per id, and a map of timestamp lists per id. buildProto reads all of
 * these and passes them to builders, together with the id argument, the initial flag and any
 * snapshot. The first constructor starts empty with initial true. The second restores earlier
 * state with initial false.
 */
package app.events;

import collection.ArrayBackedMap;
import collection.SimpleArrayBackedMap;
import com.google.android.gms.internal.measurement.B0_2;
import com.google.android.gms.internal.measurement.M0_2;
import com.google.android.gms.internal.measurement.O0_2;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.e2_2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.internal.measurement.v3;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FilterState {

    public final String appId;
    /**
     * Optional: it is passed on only when non-null, and only the restoring constructor sets it.
     */
    public b1_2 snapshot;
    public final boolean initial;
    /**
     * For each id, holds the last non-null result seen for that id.
     */
    public final BitSet valueBits;
    /**
     * A bit for an id is set once any record for it has a non-null presence value, and it is never
     * cleared here.
     */
    public final BitSet presenceBits;
    /**
     * Maps each id to the largest latestTimestamp divided by 1000 seen so far.
     */
    public final ArrayBackedMap timestamps;
    /**
     * Maps each id to its listTimestamp values divided by 1000, kept in insertion order until
     * buildProto sorts them.
     */
    public final ArrayBackedMap timestampLists;
    public final ContextHolder owner;

    public FilterState(ContextHolder owner, String appId) {
        this.owner = owner;
        this.appId = appId;
        this.initial = true;
        this.valueBits = new BitSet();
        this.presenceBits = new BitSet();
        this.timestamps = new ArrayBackedMap(0);
        this.timestampLists = new ArrayBackedMap(0);
    }

    /**
     * Builds a new message from the current state on every call, so it can be called again after
     * more records are applied.
     */
    public final M0_2 buildProto(int id) {
        e2_2 builder = M0_2.r();
        builder.e();
        M0_2.u((M0_2) builder.m, id);
        builder.e();
        M0_2.x((M0_2) builder.m, this.initial);
        b1_2 snapshot = this.snapshot;
        if (snapshot != null) {
            builder.e();
            M0_2.w((M0_2) builder.m, snapshot);
        }
        e2_2 metadataBuilder = b1_2.u();
        ArrayList valueBitsList = BitSetConverter.toList(this.valueBits);
        metadataBuilder.e();
        b1_2.C((b1_2) metadataBuilder.m, valueBitsList);
        ArrayList presenceBitsList = BitSetConverter.toList(this.presenceBits);
        metadataBuilder.e();
        b1_2.A((b1_2) metadataBuilder.m, presenceBitsList);
        List source = null;
        ArrayBackedMap timestamps = this.timestamps;
        if (timestamps != null) {
            ArrayList list = new ArrayList(timestamps.size);
            Iterator iterator = this.timestamps.keySet().iterator();
            while (iterator.hasNext()) {
                int key = (Integer) iterator.next();
                Long value = (Long) this.timestamps.get(key);
                // Ids mapped to a null timestamp are skipped rather than emitted.
                if (value != null) {
                    e2_2 itemBuilder = O0_2.s();
                    itemBuilder.e();
                    O0_2.t((O0_2) itemBuilder.m, key);
                    itemBuilder.e();
                    O0_2.u((O0_2) itemBuilder.m, value);
                    list.add(itemBuilder.c());
                }
            }
            source = list;
        }
        // If the timestamps map is null, nothing is passed for it, whereas a null timestampLists
        // still passes an empty list below.
        if (source != null) {
            metadataBuilder.e();
            b1_2.E((b1_2) metadataBuilder.m, source);
        }
        ArrayBackedMap timestampLists = this.timestampLists;
        List list2;
        if (timestampLists == null) {
            list2 = Collections.EMPTY_LIST;
        } else {
            ArrayList list = new ArrayList(timestampLists.size);
            Iterator iterator = this.timestampLists.keySet().iterator();
            while (iterator.hasNext()) {
                e2_2 itemBuilder = d1_2.t();
                int key = (Integer) iterator.next();
                itemBuilder.e();
                d1_2.v((d1_2) itemBuilder.m, key);
                List valueList = (List) this.timestampLists.get(key);
                // An id whose list is null is still emitted, only without any values.
                if (valueList != null) {
                    // This sorts the stored list itself rather than a copy, so values appended
                    // later come after the sorted ones.
                    Collections.sort(valueList);
                    itemBuilder.e();
                    d1_2.w((d1_2) itemBuilder.m, valueList);
                }
                list.add(itemBuilder.c());
            }
            list2 = list;
        }
        metadataBuilder.e();
        b1_2.G((b1_2) metadataBuilder.m, list2);
        builder.e();
        M0_2.v((M0_2) builder.m, (b1_2) metadataBuilder.c());
        return (M0_2) builder.c();
    }

    /**
     * Merges one record into the state for its id. Kind 0 reads the id through u0_2, and any other
     * kind reads it through B0_2.
     */
    public final void applyRecord(EventRecord record) {
        MeasurementContext context = this.owner.context;

        int id;
        switch (record.kind) {
            case 0:
                id = ((u0_2) record.value).r();
                break;
            default:
                id = ((B0_2) record.value).q();
                break;
        }

        if (record.presence != null) {
            this.presenceBits.set(id, true);
        }
        if (record.result != null) {
            this.valueBits.set(id, record.result.booleanValue());
        }
        if (record.latestTimestamp != null) {
            SimpleArrayBackedMap timestampsMap = this.timestamps;
            Long currentTimestamp = (Long) timestampsMap.get(id);
            // Only the larger value is kept. With 5 stored, 7000 becomes 7 and replaces it, while
            // 4999 becomes 4 and is ignored.
            long candidateTimestamp = record.latestTimestamp / 1000L;
            if (currentTimestamp == null || candidateTimestamp > currentTimestamp) {
                timestampsMap.put(id, candidateTimestamp);
            }
        }
        if (record.listTimestamp != null) {
            SimpleArrayBackedMap listsMap = this.timestampLists;
            List timestamps = (List) listsMap.get(id);
            // The list is created the first time it is needed, so later records append to the same
            // instance.
            if (timestamps == null) {
                timestamps = new ArrayList();
                listsMap.put(id, timestamps);
            }

            boolean clearLists = false;
            switch (record.kind) {
                case 0:
                    clearLists = false;
                    break;
                default:
                    clearLists = true;
                    break;
            }

            // For any kind other than 0, the list is emptied first, so it ends up holding only
            // this record's value.
            if (clearLists) {
                timestamps.clear();
            }

            v3.a();
            FlagConfig flags = context.flags;
            Flag cfg = Flags.DEDUPE_LIST_TIMESTAMPS;
            String pkg = this.appId;

            // When the dedupe flag is on for this app id, a kind-0 record also empties the list if
            // C() on its value returns true.
            if (flags.isEnabled(pkg, cfg)) {
                boolean clearFirst = false;
                switch (record.kind) {
                    case 0:
                        clearFirst = ((u0_2) record.value).C();
                        break;
                    default:
                        break;
                }
                if (clearFirst) {
                    timestamps.clear();
                }
            }

            v3.a();
            // With the flag on, a value already in the list is skipped. A list [3] and a
            // listTimestamp of 3500 give 3, which is not added again. With the flag off, the same
            // record gives [3, 3].
            if (context.flags.isEnabled(pkg, cfg)) {
                long candidateTimestamp = record.listTimestamp / 1000L;
                if (!timestamps.contains(candidateTimestamp)) {
                    timestamps.add(candidateTimestamp);
                }
            } else {
                timestamps.add(record.listTimestamp / 1000L);
            }
        }
    }

    /**
     * Restores earlier state. The given bitsets and timestamps map are used directly, and each
     * value in timestampMap becomes a one-element list so that later applyRecord calls can append
     * to it.
     */
    public FilterState(ContextHolder owner, String appId, b1_2 snapshot, BitSet valueBits, BitSet presenceBits, ArrayBackedMap timestamps, ArrayBackedMap timestampMap) {
        this.owner = owner;
        this.appId = appId;
        this.valueBits = valueBits;
        this.presenceBits = presenceBits;
        this.timestamps = timestamps;
        this.timestampLists = new ArrayBackedMap(0);
        Iterator iterator = timestampMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            ArrayList list = new ArrayList();
            list.add((Long) timestampMap.get(key));
            this.timestampLists.put(key, list);
        }
        this.initial = false;
        this.snapshot = snapshot;
    }
}
