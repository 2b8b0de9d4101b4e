/*
 * On a change from any editor, asks its DepthSelector to notify its own listeners.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ReloadHandler implements ChangeListener2 {

    final DepthSelector owner;

    ReloadHandler(DepthSelector owner)
    {
        this.owner = owner;
    }

    public void onChanged(@NotNull AbstractEditor source)
    {
        owner.notifyListeners();
    }

}
