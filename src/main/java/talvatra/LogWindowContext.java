package talvatra;

/**
 * What a log window hands its tasks: the access to the repository of the log.
 */
public interface LogWindowContext {
    /**
     * The holder through which tasks reach the repository of the log.
     */
    ProviderHolder getHolder();
}
