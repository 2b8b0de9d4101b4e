/*
 * Offers a single-selection action that opens the tag-branch layout configuration for one changed
 * item that has a repository location. The static factory refuses to build the action when the
 * layout registry is unavailable, and the constructor registers each new action with its selection
 * context. When performed, the item's location and its parent entry's repository URL go to
 * LayoutActions.runWithLayout, which may show the layout dialog.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigureLayoutHandler extends SingleSelectionAction
{
  private final LayoutRegistry provider;

  @Nullable
  public static ConfigureLayoutHandler create(ActionSelectionContext context, LayoutRegistry provider, ViewContext viewContext)
  {
    // Returns null instead of an action, so callers must handle a missing action when the registry
    // is unavailable.
    if (!provider.isAvailable())
      return null;
    return new ConfigureLayoutHandler(context, provider, viewContext);
  }

  private ConfigureLayoutHandler(@NotNull ActionSelectionContext context, @NotNull LayoutRegistry provider, @NotNull ViewContext viewContext)
  {
    super(context, viewContext);
    this.provider = provider;
    // Registers itself with the context, so building the object is enough to hook it up.
    context.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection)
  {
    // The action applies only when getSingle returns an item that has changes and a location; each
    // check fails fast.
    DirectoryNodeStatus node = itemSelection.getSingle();
    if (node == null)
      return false;

    if (!ModelUtils.hasChanges(node))
      return false;

    if (node.getLocation() == null)
      return false;

    return true;
  }

  @Override
  protected void performOnList(ActionSelectionContext context, ListSelection selection)
  {
    // Only item selections are handled; a list selection throws.
    throw new UnsupportedOperationException();
  }

  @Override
  protected void performOnItems(ActionSelectionContext context, ItemSelection selection)
  {
    DirectoryNodeStatus change = Diagnostics.checkNotNull(selection.getSingle());

    RepositoryUrl location = change.getLocation();
    // The parent entry's repository URL becomes the root that runWithLayout uses for the dialog's
    // chain of candidate roots.
    RepositoryUrl root = change.getParentEntry().getRepositoryUrl();

    LayoutActions.runWithLayout(provider, location, root, this.context.getWindow(), false, ViewMode.DEFAULT);
  }
}
