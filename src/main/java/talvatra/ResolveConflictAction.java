/*
 * Action that, for a node whose status is CHANGED or NONE, shows the node's local ("mine") file
 * against its merged result. resolve builds both sides with empty property lists, runs a quick
 * compare first, and opens the built-in panel only when that returns true. It closes the session
 * repository it opened and returns null on every path that completes. One constructor registers
 * the action with a command set; the other registers updateState with the selection model.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class ResolveConflictAction extends AbstractResolveAction {
  private final ServiceContext entry;
  private final DialogHost context;

  public ResolveConflictAction(@NotNull CommandSet registry, ServiceContext entry, DialogHost context) {
    super(registry, entry.getSettings());
    if (registry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.entry = entry;
      this.context = context;
      registry.register(this);
    }
  }

  public ResolveConflictAction(@NotNull TrackedSelectionModel selection, ServiceContext entry, DialogHost context) {
    super(selection, entry.getSettings());
    this.entry = entry;
    this.context = context;
    selection.register(this::updateState);
  }

  @Override
  protected boolean accepts(@NotNull ChangeStatus status) {
    if (status == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // All other statuses are rejected.
      return status == ChangeStatus.CHANGED || status == ChangeStatus.NONE;
    }
  }

  @Override
  protected ResourceConsumer resolve(@NotNull ItemFiles files) {
    if (files == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (!files.getNode().isApplicable()) {
      return null;
    } else {
      ChangePath node = files.getNode();
      // The repository is opened before the try and closed in finally, so it is released on the
      // early return as well as when an exception is thrown.
      Repository repository = this.entry.getSession().getProvider().getSessionRepository();

      DialogFactory svnContext;
      try {
        svnContext = this.entry.getWorkingCopy();
        CompareSettings compareSettings = svnContext.getCompareSettings();
        // The binary flag is computed once from the node's location and given to both sides.
        Boolean binaryFile = CompareFileInfo.isBinaryFile(node.getLocation(), repository, compareSettings.isIgnoreBinaryMimeType());
        DialogBuilderFactory messages = this.entry.getMessages();
        // A null mine or merged file gives a null content source instead of failing here, and the
        // filter argument is null.
        CompareFileInfo localInfo =
            CompareFileInfo.create(
                files.getMine() != null ? new FileInputSource(files.getMine()) : null,
                new PropertyCollection(Collections.emptyList()),
                null,
                files.getMine(),
                null);
        CompareFileInfo resultInfo =
            CompareFileInfo.create(
                files.getMerged() != null ? new FileInputSource(files.getMerged()) : null,
                new PropertyCollection(Collections.emptyList()),
                null,
                files.getMerged(),
                null);
        if (!QuickCompare.openCompare(localInfo, resultInfo, node.getDisplayPath(), null, svnContext, messages, this.context)) {
          return null;
        }

        // Both patch outputs are created without a filter, and neither side gets a copy handler.
        CompareSide localSide =
            new CompareSide(
                "Local",
                localInfo.getSource(),
                svnContext.getOutputFactory().createPatchOutput(null),
                null,
                binaryFile,
                node.getPathString());
        CompareSide resultSide =
            new CompareSide(
                "Result",
                resultInfo.getSource(),
                svnContext.getOutputFactory().createPatchOutput(null),
                null,
                binaryFile,
                node.getPathString());
        LocalFileComparePanel.openComparePanel(
            files.getNode().getDisplayPath(), localSide, resultSide, svnContext, this.entry.getCache().getContext());
      } finally {
        repository.close();
      }

      return null;
    }
  }
}
