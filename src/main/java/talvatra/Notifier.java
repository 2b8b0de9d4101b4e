/*
 * One-method callback interface; implementations react to a change when notifyChange is called.
 */
package talvatra;

public interface Notifier
{
    void notifyChange();
}
