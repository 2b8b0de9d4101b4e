/*
 * The empty execution context, whose getOwner returns null.
 */
package talvatra;

final class NullContext implements ExecutionContext {
    public PasswordListener getOwner() {
        return null;
    }
}
