/*
 * Unchecked exception that ObjectStack throws when pop or peek finds too few items.
 */
package talvatra;

public final class EmptyStackException extends RuntimeException {
}
