package talvatra;

/**
 * Thrown by a handler to end reading the log cache early once it has what it needs.
 */
final class CacheAbortException extends RuntimeException {
}
