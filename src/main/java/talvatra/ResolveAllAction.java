package talvatra;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the two sides of a conflicted file of a merge preview side by side: the working copy's
 * text and the incoming text.
 */
public final class ResolveAllAction extends AbstractResolveAction {
  private final ServiceContext entry;
  private final DialogHost context;

  public ResolveAllAction(@NotNull CommandSet registry, ServiceContext entry, DialogHost context) {
    // entry is used before any check, so a null entry fails here with NullPointerException.
    super(registry, entry.getSettings());
    if (registry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.entry = entry;
    this.context = context;
    registry.register(this);
  }

  public ResolveAllAction(@NotNull TrackedSelectionModel selection, ServiceContext entry, DialogHost context) {
    super(selection, entry.getSettings());
    this.entry = entry;
    this.context = context;
    // Selection changes call updateState on this action.
    selection.register(this::updateState);
  }

  @Override
  protected boolean accepts(@NotNull ChangeStatus status) {
    if (status == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return status == ChangeStatus.CONFLICTED;
  }

  @Override
  protected ResourceConsumer resolve(@NotNull ItemFiles files) {
    if (files == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (!files.getNode().isApplicable()) {
      return null;
    }
    ChangePath node = files.getNode();
    // A new session repository for this call. It is closed in the finally block whether the
    // compare opens, returns early or throws.
    Repository repository = this.entry.getSession().getProvider().getSessionRepository();
    try {
      DialogFactory svnContext = this.entry.getWorkingCopy();
      // Checked once, and the same flag is given to both sides.
      Boolean binaryFile = CompareFileInfo.isBinaryFile(node.getLocation(), repository, svnContext.getCompareSettings().isIgnoreBinaryMimeType());
      CompareFileInfo mineInfo = createInfo(files.getMine());
      CompareFileInfo theirsInfo = createInfo(files.getTheirs());
      // The side-by-side panel opens only when openCompare returns true.
      if (!QuickCompare.openCompare(mineInfo, theirsInfo, node.getDisplayPath(), null, svnContext, this.entry.getMessages(), this.context)) {
        return null;
      }
      CompareSide mineSide = new CompareSide("Mine", mineInfo.getSource(), svnContext.getOutputFactory().createPatchOutput(null), null, binaryFile, node.getPathString());
      CompareSide theirsSide = new CompareSide("Theirs", theirsInfo.getSource(), svnContext.getOutputFactory().createPatchOutput(null), null, binaryFile, node.getPathString());
      LocalFileComparePanel.openComparePanel(node.getDisplayPath(), mineSide, theirsSide, svnContext, this.entry.getCache().getContext());
    } finally {
      repository.close();
    }
    // Always null: opening the compare is the whole effect, and there is no result to apply.
    return null;
  }

  private static CompareFileInfo createInfo(File file) {
    // A missing file gives a null source, and both sides get an empty property collection.
    return CompareFileInfo.create(file != null ? new FileInputSource(file) : null, new PropertyCollection(Collections.emptyList()), null, file, null);
  }
}
