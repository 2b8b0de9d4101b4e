/*
 * Argument-free callback that DepthSelector.notifyListeners calls on each registered listener.
 */
package talvatra;

public interface ValueChangeListener
{
    void onValueChanged();
}
