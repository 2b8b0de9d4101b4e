/*
 * One-method callback interface; implementations perform their action when fire is called.
 */
package talvatra;

public interface Trigger
{
    void fire();
}
