/*
 * Supplies an owner, with NONE as a context whose owner is null.
 */
package talvatra;

public interface ExecutionContext {
    ExecutionContext NONE = new NullContext();

    PasswordListener getOwner();
}
