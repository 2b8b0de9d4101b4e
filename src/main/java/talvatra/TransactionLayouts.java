/*
 * Holds the fixed set of six revision tree layouts as static data. Each instance holds the current
 * layout and the menu actions created for it. registerMenuEntries registers one action key per
 * layout, and createViews builds one TransactionLayoutAction per layout and records it. Selecting
 * a layout by id changes the current layout and re-checks every recorded action. groupRevisions
 * uses the current layout's grouper to build the root group.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class TransactionLayouts {
  /**
   * Shared by all instances and filled once in the static block; its order sets the order of menu
   * entries and created actions.
   */
  private static final List layouts = new ArrayList();

  private static final TransactionLayout UNGROUPED = new TransactionLayout(
      "Ungrouped Revisions", "Show revisions ungrouped, sorted by date.",
      ActionKey.create("transaction-layout-raw"), null, null
  );

  private static final TransactionLayout BY_DAYS = new TransactionLayout(
      "Grouped by Days", "Show revisions grouped by days.",
      ActionKey.create("transaction-layout-days"), new DayGrouping(), new RowFilter()
  );

  private static final TransactionLayout BY_WEEKS = new TransactionLayout(
      "Grouped by Weeks", "Show revisions grouped by week.",
      ActionKey.create("transaction-layout-weeks"), new WeekGrouping(), new RowFilter()
  );

  private static final TransactionLayout BY_DATE = new TransactionLayout(
      "Grouped by Date", "Show revisions grouped by time.",
      ActionKey.create("transaction-layout-calendar"), new CalendarGrouping(new TimeGrouping(new TimeBucketer())), new RowFilter()
  );

  private static final TransactionLayout BY_AUTHORS = new TransactionLayout(
      "Grouped by Authors", "Show revisions grouped by authors.",
      ActionKey.create("transaction-layout-authors"), new AuthorGrouping(), new FileOnlyFilter()
  );

  private static final TransactionLayout BY_LOCATION = new TransactionLayout(
      "Grouped by Location", "Show revisions grouped by the location.",
      ActionKey.create("transaction-layout-location"), new LocationGrouping(), new RowFilter()
  );

  static {
    // Placed after the constants because static initializers run in textual order; earlier, these
    // fields would still be null.
    layouts.add(UNGROUPED);
    layouts.add(BY_DAYS);
    layouts.add(BY_WEEKS);
    layouts.add(BY_DATE);
    layouts.add(BY_AUTHORS);
    layouts.add(BY_LOCATION);
  }

  public static void registerMenuEntries(MenuBuilder menuBuilder, MenuItemRegistry registry) {
    for (Iterator i = TransactionLayouts.layouts.iterator(); i.hasNext();) {
      TransactionLayout layout = (TransactionLayout)i.next();
      registry.registerAction(layout.getIcon(), layout.getName(), layout.getDescription());
      menuBuilder.addEntry(layout.getIcon());
    }
  }

  private final List views = new ArrayList();

  /**
   * The day-grouped layout stays current until setLayoutById picks another.
   */
  private TransactionLayout currentLayout = BY_DAYS;

  public Collection getViews() {
    return Collections.unmodifiableList(views);
  }

  /**
   * An id that matches no layout leaves the current layout unchanged but still refreshes the
   * checkmarks.
   */
  public void setLayoutById(String layoutId) {
    for (Iterator i = TransactionLayouts.layouts.iterator(); i.hasNext();) {
      TransactionLayout layout = (TransactionLayout)i.next();
      if (layout.getIcon().getId().equals(layoutId)) {
        currentLayout = layout;
        break;
      }
    }

    refreshViews();
  }

  public String getLayoutId() {
    return currentLayout.getIcon().getId();
  }

  public TreeViewerSelectionListener getSorter() {
    return currentLayout.getSorter();
  }

  /**
   * With the ungrouped layout the grouper is null. All revisions then go into the root's second
   * argument and the first is empty. Otherwise the grouper's output fills the first argument and
   * the second is empty.
   */
  @NotNull
  public RevisionGroup groupRevisions(@NotNull List unmarkedRevisions, Comparator comparator, @NotNull DateFormat format) {
    RevisionGrouper grouping = currentLayout.getGrouping();
    if (grouping == null) {
      return new RevisionGroup(Collections.emptyList(), unmarkedRevisions, "ROOT");
    }
    else {
      List markedRevisions = grouping.group(unmarkedRevisions, comparator, format);
      return new RevisionGroup(markedRevisions, Collections.emptyList(), "ROOT");
    }
  }

  /**
   * Actions are added to views and never removed here, so every action created by any call keeps
   * receiving checkmark updates. The returned map is keyed by each layout's action key.
   */
  public Map createViews(@NotNull TransactionView controller, @NotNull RevisionTreeModel model) {
    Map result = new HashMap();

    for (Iterator i = TransactionLayouts.layouts.iterator(); i.hasNext();) {
      TransactionLayout layout = (TransactionLayout)i.next();

      TransactionLayoutAction action = new TransactionLayoutAction(model, controller, layout.getSorter(), this, layout.getIcon(), layout);
      views.add(action);
      result.put(layout.getIcon(), action);
    }

    // Sets the initial checked state so only the current layout's action shows as checked.
    refreshViews();

    return result;
  }

  private void refreshViews() {
    for (Iterator i = views.iterator(); i.hasNext();) {
      TransactionLayoutAction view = (TransactionLayoutAction)i.next();

      view.updateChecked(currentLayout);
    }
  }
}
