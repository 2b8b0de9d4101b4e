package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The filter control of a log view: the entries of the log that its filter selects, and the
 * listeners of that selection.
 */
public final class FilterView {
  @NotNull
  private final LayoutProvider input;
  @NotNull
  private final SvnTask task;
  private final FilterSettings filterSettings;
  private final FormatSettingsSource formatSettings;
  private final LogCacheStore logCache;
  private final RevisionPanelModelSettings revisionModel;
  private final NamedItemFilter filter;
  private final LifecycleHooks lifecycleHooks;
  private final Logger4 messages;
  /**
   * Only copies of this list leave the class.
   */
  private final List selectedItems = new ArrayList();
  private final List listeners = new ArrayList();

  public FilterView(@NotNull LayoutProvider input, @NotNull SvnTask task, FilterSettings filterSettings,
                    FormatSettingsSource formatSettings, LogCacheStore logCache, RevisionPanelModelSettings revisionModel,
                    NamedItemFilter filter, LifecycleHooks lifecycleHooks, Logger4 messages) {
    this.input = input;
    this.task = task;
    this.filterSettings = filterSettings;
    this.formatSettings = formatSettings;
    this.logCache = logCache;
    this.revisionModel = revisionModel;
    this.filter = filter;
    this.lifecycleHooks = lifecycleHooks;
    this.messages = messages;
  }

  /**
   * Returns a copy, so callers can change it without affecting the view.
   */
  @NotNull
  public List getSelectedItems() {
    return new ArrayList(selectedItems);
  }

  /**
   * A listener added twice is kept twice.
   */
  public void addSelectionListener(@NotNull SelectionModelListener listener) {
    listeners.add(listener);
  }

  /**
   * Copies returned earlier by getSelectedItems keep their contents.
   */
  public void clear() {
    selectedItems.clear();
  }
}
