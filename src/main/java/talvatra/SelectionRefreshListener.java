/*
 * Value listener that refreshes the owner's tree whenever a RelativeDateFormatter change is
 * reported; onChange casts the payload to that type.
 */
package talvatra;

class SelectionRefreshListener implements com.miratra.app.gui.ValueListener {
  final TransactionView owner;

  SelectionRefreshListener(TransactionView owner) {
    this.owner = owner;
  }

  public void onRefresh(RelativeDateFormatter changedSettings) {
    owner.tree.refresh();
  }

  public void onChange(Object o) {
    onRefresh((RelativeDateFormatter)o);
  }
}
