package app.events;

/**
 * Owner of FilterStates: holds the MeasurementContext that they read.
 */
public final class ContextHolder {
    public final MeasurementContext context;

    public ContextHolder(MeasurementContext context) {
        this.context = context;
    }
}
