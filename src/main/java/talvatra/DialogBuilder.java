/*
 * Builds the host that wraps a given DialogDelegate.
 */
package talvatra;

public interface DialogBuilder
{
    DelegateHost build( DialogDelegate delegate );
}
