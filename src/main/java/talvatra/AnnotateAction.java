/*
 * Builds an action that, for a log selection of exactly one entry, opens an export dialog
 * prefilled with a suggested path and gives it a CompareStartTask. The factory refuses when the
 * change sink is unavailable, and the constructor registers the action with its selection source.
 * perform and isEnabled cast their argument and forward to runAction and isEnabledFor.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotateAction extends ModelAction {
  /**
   * Returns null, not an action, when the change sink is unavailable, so callers must check the
   * result.
   */
  @Nullable
  public static AnnotateAction create(@NotNull LogSelectionSource model, RequestHandler actionProvider, DialogHost updateCache) {
    LogContext contextHandle = model.getLogContext();
    if (!contextHandle.getChangeSink().isAvailable()) {
      return null;
    }

    return new AnnotateAction(model, actionProvider, updateCache);
  }

  final DialogHost cache;
  final RequestHandler actionHost;
  RepositoryUrl targetPath;
  File outputDir;

  private AnnotateAction(@NotNull LogSelectionSource model, RequestHandler actionProvider, DialogHost updateCache) {
    super(model);
    this.actionHost = actionProvider;
    this.cache = updateCache;
    model.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull LogSelectionSource model) {
    return !model.isBusy() && model.getEntries(true, false, false).size() == 1;
  }

  protected void runAction(@NotNull LogSelectionSource model) {
    LogContext contextHandle = model.getLogContext();

    List paths = model.getEntries(true, false, false);
    // The selection is fetched again here rather than relying on the enable check, and
    // Diagnostics.check asserts it still holds one entry.
    Diagnostics.check(paths.size() == 1);

    AnchorProvider e = (AnchorProvider) paths.get(0);

    RepositoryUrl path = e.getAnchorUrl();
    SessionRepositoryProvider provider = model.getProvider();
    long revision = LogNode.getRevisionNumber(e);
    // Null when the entry has no resolved working copy location; buildOutputPath then skips the
    // sibling-folder case.
    File file = getFile(e, model);
    String sourceDir = buildOutputPath(path, revision, file);

    ExportDialog exportDialog = new ExportDialog(sourceDir, this.cache);
    exportDialog.open(new CompareStartTask(this, exportDialog, path, contextHandle, file, revision, provider));
  }

  private String buildOutputPath(RepositoryUrl url, long revision, File file) {
    String name = url.getPathOrNull() + "-" + revision;

    File target;

    // outputDir is used when set and either there is no working copy file or the URL equals
    // targetPath. With a file but no match, the name goes next to the file. With neither, it
    // resolves against the JVM's current directory. For URL path P and revision 7, the name is
    // P-7.
    if (this.outputDir != null && (file == null || CompareUtils.equal(url, this.targetPath))) {
      target = new File(this.outputDir, name);
    } else if (file != null) {
      target = new File(file.getParentFile(), name);
    } else {
      target = new File(name);
    }
    return target.getAbsolutePath();
  }

  /*
   * Returns the working copy file of the given entry, or null if there is none.
   */
  @Nullable
  private static File getFile(AnchorProvider entry, LogSelectionSource origin) {
    RepositoryLocation e = getWorkingEntry(entry, origin);
    if (e == null) {
      return null;
    }

    return e.toFile();
  }

  @Nullable
  private static RepositoryLocation getWorkingEntry(AnchorProvider entry, LogSelectionSource origin) {
    ResolvedLocation info = origin.getRevisionInfo(entry);
    if (info == null) {
      return null;
    }

    return info.getLocation();
  }

  @Override
  protected void perform(Object o) {
    runAction((LogSelectionSource) o);
  }

  @Override
  protected boolean isEnabled(Object o) {
    return isEnabledFor((LogSelectionSource) o);
  }
}
