/*
 * Turns each focus change into a change event on the owning node model.
 */
package talvatra;

import com.miratra.app.gui.FocusChangeListener;

class NodeModelUpdateListener
  implements FocusChangeListener
{
  final RepositoryNodeModel owner;

  NodeModelUpdateListener(RepositoryNodeModel owner)
  {
    this.owner = owner;
  }

  public void onFocusChanged() {
    this.owner.fireChanged();
  }
}
