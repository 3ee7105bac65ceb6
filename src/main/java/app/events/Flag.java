package app.events;

/**
 * A named boolean flag with the value it has where nothing sets it.
 */
public final class Flag {
    public final String name;
    public final boolean defaultValue;

    public Flag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
