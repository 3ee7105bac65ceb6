package app.events;

import java.util.Map;

/**
 * Flag values per app id, set when the config is made.
 */
public final class FlagConfig {
    private final Map<String, Map<Flag, Boolean>> values;

    public FlagConfig(Map<String, Map<Flag, Boolean>> values) {
        this.values = values;
    }

    /** The value set for appId, else the flag's default. */
    public boolean isEnabled(String appId, Flag flag) {
        Map<Flag, Boolean> appValues = values.get(appId);
        Boolean value = appValues == null ? null : appValues.get(flag);
        return value == null ? flag.defaultValue : value;
    }
}
