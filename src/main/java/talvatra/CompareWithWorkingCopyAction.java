/*
 * Log action that, for exactly one selected entry, opens an AnnotateView for the entry's URL and
 * runs a CompareWithWorkingCopyJob when the view reports the primary choice. create returns null
 * while the change sink is unavailable. The constructor registers the action with its selection
 * source, and the Object overrides cast and forward to the typed methods.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareWithWorkingCopyAction extends ModelAction {

  @Nullable
  public static CompareWithWorkingCopyAction create(@NotNull LogSelectionSource model, RequestHandler actionProvider, DialogHost updateCache) {
    LogContext contextHandle = model.getLogContext();
    if (!contextHandle.getChangeSink().isAvailable()) {
      return null;
    }

    return new CompareWithWorkingCopyAction(model, actionProvider, updateCache);
  }

  final DialogHost cache;
  final RequestHandler actionHost;

  private CompareWithWorkingCopyAction(@NotNull LogSelectionSource model, RequestHandler actionHost, DialogHost cache) {
    super(model);
    this.actionHost = actionHost;
    this.cache = cache;
    model.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull LogSelectionSource model) {
    return !model.isBusy() && model.getEntries(true, false, false).size() == 1;
  }

  /**
   * Available exactly when enabled: not busy and a single selected entry.
   */
  protected boolean isAvailableFor(@NotNull LogSelectionSource model) {
    return isEnabledFor(model);
  }

  protected void runAction(@NotNull LogSelectionSource model) {
    LogContext contextHandle = model.getLogContext();

    List paths = model.getEntries(true, false, false);
    Diagnostics.check(paths.size() == 1);

    AnchorProvider revision = (AnchorProvider) paths.get(0);

    // The session is cast to ServiceContext3, so a context with another session type fails with
    // ClassCastException; the sink's availability is read again at this point.
    AnnotateView tab = new AnnotateView(revision.getAnchorUrl(), contextHandle.getHost(), (ServiceContext3) contextHandle.getSession(), cache, contextHandle.getChangeSink().isAvailable());
    tab.open(new CompareWithWorkingCopyJob(this, revision, tab, model, contextHandle));
  }

  @Override
  protected boolean isAvailable(Object o) {
    return isAvailableFor((LogSelectionSource) o);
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
