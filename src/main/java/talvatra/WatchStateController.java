/*
 * Reloads watch state for a revision tree model. It listens to the model and to a selection
 * tracker, whose changes reach refresh through WatchStateListener. A reload is allowed only when
 * neither the model nor the tracker is busy, the model has transactions and a selection event
 * exists. The reload passes the model's entries and the children of its transactions to a
 * WatchRevisionLoader.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WatchStateController extends AbstractController<RevisionTreeModel> {
  private final ViewContext settings;
  private final ProjectView context;
  private final ActionSelectionContext watchTracker;

  public static WatchStateController create(@NotNull RevisionTreeModel model, ProjectView selectionHolder, ActionSelectionContext trackerSource, ViewContext viewContext) {
    if (!viewContext.getViewModel().isEnabled()) {
      // Returns null when the view model is disabled, so callers must check the result.
      return null;
    }

    return new WatchStateController(model, selectionHolder, trackerSource, viewContext);
  }

  private WatchStateController(@NotNull RevisionTreeModel model, @NotNull ProjectView graphSelectionHolder, @NotNull ActionSelectionContext trackerSource, ViewContext viewContext) {
    super(model);
    this.context = graphSelectionHolder;
    this.watchTracker = trackerSource;
    this.settings = viewContext;

    // Both listeners are registered in the constructor, so events arrive as soon as the controller
    // exists.
    trackerSource.addListener(new WatchStateListener(this));
    model.addListener(this);
  }

  @Override
  protected boolean canWatch(@NotNull RevisionTreeModel model) {
    if (model.isBusy()) {
      return false;
    }

    // Watching is not allowed while the tracker itself is busy, or while the model is busy.
    if (watchTracker.isBusy()) {
      return false;
    }

    // A present selection event is required here because refreshWatch passes it through
    // checkNotNull.
    return model.hasTransactions() && settings.getSelectionEvent() != null;
  }

  @Override
  protected boolean isEnabledFor(@NotNull RevisionTreeModel model) {
    return canWatch(model);
  }

  @Override
  protected void refreshWatch(@NotNull RevisionTreeModel model) {
    final ProjectWorkingCopies watchedRevision = Diagnostics.checkNotNull(settings.getSelectionEvent());

    final List items = new ArrayList();
    // One list gets the entries from getEntries(true, false, false) followed by the children of
    // each entry from getEntries(false), for a single load call.
    items.addAll(model.getEntries(true, false, false));
    for (EntryNode transaction : (Iterable<EntryNode>)model.getEntries(false)) {
      items.addAll(transaction.getChildren());
    }

    final RevisionLoader loader = new WatchRevisionLoader(this, watchedRevision, context, model);
    loader.load(items);
  }
}
