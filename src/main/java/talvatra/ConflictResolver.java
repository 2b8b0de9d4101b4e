/*
 * Handles a nested working-copy root among the listed items. accepts takes a single item that has
 * a URL and the NESTED_ROOT category, and resolve opens ConflictSideDialog to choose between
 * marking it copied and converting it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ConflictResolver implements ConflictHandler {
  final ViewContext conflictContext;

  public ConflictResolver(@NotNull final ViewContext conflictContext) {
    this.conflictContext = conflictContext;
  }

  public boolean accepts(final ListSelection list, final ItemSelection selection) {
    final DirectoryNodeStatus firstItem = selection.getSingle();
    return firstItem != null && firstItem.getUrl() != null && firstItem.getCategory() == StatusCategory.NESTED_ROOT;
  }

  public void resolve(final ItemSelection selection) {
    DirectoryNodeStatus conflict = Diagnostics.checkNotNull(selection.getSingle());
    RepositoryUrl oursUrl = conflict.getUrl();

    DirectoryNodeStatus theirConflict = (DirectoryNodeStatus) Diagnostics.checkNotNull(conflict.getModel().getNode(
        conflict.getPath()));
    RepositoryUrl theirsUrl = theirConflict.getUrl();

    RepositoryUrl wcUrl = theirConflict.getWorkingCopy().getRootInfo();
    // If the working copy has no known root URL, only a warning is shown.
    if (wcUrl == null) {
      DialogHelper.showWarning(FixStrings.getName(), FixStrings.getRootUnknownMessage(), FixStrings.getOldFormatMessage(), false, conflictContext.getWindow());
    } else {
      // Mark-copied is offered only when the root URL contains both URLs; a null URL on either
      // side rules it out.
      boolean containsBoth = oursUrl != null && theirsUrl != null && wcUrl.contains(oursUrl) && wcUrl.contains(theirsUrl);

      ConflictSideDialog sideDialog = new ConflictSideDialog(containsBoth, conflictContext.getWindow());
      sideDialog.show(new ConflictSideAction(this, sideDialog, conflict));
    }
  }

  public void resolveAll(final ListSelection list) {
    throw new AssertionFailure();
  }
}
