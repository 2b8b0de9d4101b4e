package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Checkbox column whose state is whether a node belongs to the shared set: checking a box adds the
 * node and unchecking removes it. Every node is cast to CandidateNode, so the rows must be of that
 * type.
 */
final class SelectedItemsModel extends CheckBoxColumn
{
  @NotNull
  private final Set selectedItems;

  public SelectedItemsModel (Set selectedItems)
  {
    this.selectedItems = selectedItems;
  }

  protected boolean isSelectedItem (CandidateNode candidateNode)
  {
    return selectedItems.contains (candidateNode);
  }

  protected void setSelectedItem (CandidateNode candidateNode, boolean value)
  {
    if (value)
      selectedItems.add (candidateNode);
    else
      selectedItems.remove (candidateNode);
  }

  @Override
  protected void setChecked (Object node, boolean value)
  {
    setSelectedItem ((CandidateNode)node, value);
  }

  @Override
  protected boolean isChecked (Object node)
  {
    return isSelectedItem ((CandidateNode)node);
  }
}
