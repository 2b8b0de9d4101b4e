package talvatra;

/**
 * Creates the scanner of one refreshed root from a scan of its local or lock state.
 */
public interface LockScanner extends RemoteScannerProvider {
}
