package talvatra;

/**
 * The client's command dispatcher, handed by the launcher to the session tracker and the Subversion bridge.
 */
public final class CommandDispatcher {
}
