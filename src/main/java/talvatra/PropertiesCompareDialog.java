/*
 * Shows a set of property rows in a grid with old and new value columns, above a diff view for the
 * selected row. The static factory builds the window title from two optional labels, constructs
 * the dialog and shows it with the saved window settings. The grid's update listener hands the
 * selected row to the diff view. The diff view's refresher is registered on the event bus from
 * open until deactivate. A CompareViewTracker is created when the shell is configured and disposed
 * on deactivate.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SplitPanel;
import com.miratra.app.gui.TextResources;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class PropertiesCompareDialog extends DialogDelegate {

  private final TextResources resources;
  private final List items;
  private final SvnServices context;
  final PropertyDiffView tableHelper;
  private final Refreshable refreshListener;

  TableController grid;

  private CompareViewTracker compareView;

  public static PropertiesCompareDialog create(
      @NotNull List items, String title1, String title2, @NotNull SvnServices context, @NotNull DialogBuilderFactory builderFactory, @NotNull DialogHost dialogHost) {
    String title;
    // A missing label takes the other's value. With title1 null and title2 "r5" the title becomes
    // "[r5] - " plus the compare title, two different labels give "[a] vs. [b] - ...", and two
    // nulls give the bare compare title.
    if (title1 == null) {
      title1 = title2;
    }
    if (title2 == null) {
      title2 = title1;
    }
    if (title1 != null && title2 != null) {
      if (CompareUtils.equal(title1, title2)) {
        title = "[" + title1 + "] - " + PropertyStrings.compareTitle();
      }
      else {
        title = "[" + title1 + "] vs. [" + title2 + "] - " + PropertyStrings.compareTitle();
      }
    }
    else {
      title = PropertyStrings.compareTitle();
    }

    final DialogBuilder builder = builderFactory.createBuilder();
    final TextResources bundle = context.getRepository().getFormatter();
    final PropertiesCompareDialog dialog = new PropertiesCompareDialog(title, items, context, dialogHost, builder, bundle);
    // This formatted title replaces the raw one that the constructor set.
    dialog.setTitle(bundle.getText("properties.compare", new Object[] {title}));
    dialog.show(context.getRepository().getWindowSettings().getChild("propertiesCompare"));
    return dialog;
  }

  private PropertiesCompareDialog(
      @NotNull String title, @NotNull List items, @NotNull SvnServices context, @NotNull DialogHost dialogHost, @NotNull DialogBuilder builder, @NotNull TextResources
      resources) {
    super(dialogHost, builder);
    this.items = items;
    this.context = context;
    this.resources = resources;

    tableHelper = new PropertyDiffView(context);
    // The refresher is created here but is only registered on the event bus in open.
    refreshListener = tableHelper.createRefresher();

    this.setTitle(title);
  }

  @Override
  @NotNull
  protected Composite createContent(Composite parent) {
    final SplitPanel panel = Panels.createSecondaryPanel(parent);
    // The first pane, which holds the grid, gets half of the split: the window's first size gives
    // each pane at least its preferred height.
    panel.setRatio(0.5);

    setupGrid(panel);

    tableHelper.createControl(panel);

    // Runs after setupGrid has loaded the rows, so the row with the highest status priority can be
    // found and selected.
    PropertyEditorPanel.selectPreferred(grid);
    
    return panel;
  }

  @Override
  protected void configureShell(Shell newShell) {
    // Must run before onShown and deactivate, because both of them use compareView.
    compareView = new CompareViewTracker(getComponent(), context.getClock().getSettingsActions(), context.getCache().getComparePropertiesAccelerators());
    compareView.start();
  }

  @Override
  protected void onShown(Shell shell) {
    compareView.setComponent(getComponent());
  }

  @Override
  protected Control createControl(@NotNull Shell shell) {
    return null;
  }

  @Override
  protected void open(Shell shell) {
    super.open(shell);
    context.getEventBus().register(refreshListener);
  }

  @Override
  protected void deactivate() {
    // The order mirrors open's registration. compareView is set to null so that the disposed
    // tracker is not used again.
    context.getEventBus().unregister(refreshListener);
    compareView.dispose();
    compareView = null;
    super.deactivate();
  }

  @SuppressWarnings({"unchecked"})
  private void setupGrid(Composite refOwner) {
    grid = new TableController(true, refOwner);
    grid.addColumn(new PropertyNameColumn());
    grid.addColumn(new ContentFormatter(PropertyStrings.oldValueLabel(), false));
    grid.addColumn(new ContentFormatter(PropertyStrings.newValueLabel(), true));
    grid.setSize(new Point(250, 100));
    grid.applyColumnWidths(new Column[]{new Column(PropertyNameColumn.TITLE, false)});
    grid.setRows(items);
    // Each grid update reaches tableHelper through this dialog's grid field.
    grid.addUpdateListener(new CompareSelectionListener(this));
  }

}
