/*
 * Single-method callback that BranchFocusListener invokes on selection, table update and focus
 * events.
 */
package talvatra;

public abstract interface BranchChangeListener {
  public abstract void onChanged();
}
