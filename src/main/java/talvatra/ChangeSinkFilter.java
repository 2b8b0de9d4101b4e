package talvatra;

/**
 * Limits what a ChangeSink shows; the sink decides how it applies it.
 */
public interface ChangeSinkFilter {
}
