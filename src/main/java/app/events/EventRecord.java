package app.events;

/**
 * One filter result for FilterState.applyRecord. value is a u0_2 for kind 0 and a B0_2 for every
 * other kind; each of the other fields is null when the record does not carry it. Timestamps are
 * in milliseconds.
 */
public final class EventRecord {
    public final int kind;
    public final Object value;
    public final Boolean presence;
    public final Boolean result;
    public final Long latestTimestamp;
    public final Long listTimestamp;

    public EventRecord(int kind, Object value, Boolean presence, Boolean result, Long latestTimestamp,
            Long listTimestamp) {
        this.kind = kind;
        this.value = value;
        this.presence = presence;
        this.result = result;
        this.latestTimestamp = latestTimestamp;
        this.listTimestamp = listTimestamp;
    }
}
