package app.events;

/**
 * What the measurement code runs with: its flag configuration.
 */
public final class MeasurementContext {
    public final FlagConfig flags;

    public MeasurementContext(FlagConfig flags) {
        this.flags = flags;
    }
}
