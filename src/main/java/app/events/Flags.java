package app.events;

/**
 * The flags that the events code reads.
 */
public final class Flags {
    private Flags() {
    }

    /** Keeps repeated list timestamps out of FilterState's lists. */
    public static final Flag DEDUPE_LIST_TIMESTAMPS = new Flag("dedupe_list_timestamps", false);
}
