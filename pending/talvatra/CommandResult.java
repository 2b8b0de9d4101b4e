package talvatra;

/**
 * The result of a command, applied on the SWT thread like any task result.
 */
public interface CommandResult extends ResourceConsumer {
}
