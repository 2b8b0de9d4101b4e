/*
 * Creates DialogBuilders, one per createBuilder call.
 */
package talvatra;

public interface DialogBuilderFactory
{
    DialogBuilder createBuilder();
}
