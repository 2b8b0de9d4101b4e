/*
 * Edits watched repository locations in a three-column table with a ViewPanel-built side panel.
 * createControl must run first, because it creates the table model that every other method reads.
 * loadLocations copies a TransactionLocations list into the rows, and saveLocations copies them
 * back. Adding and editing open WatchedLocationDialog against the current rows.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import com.miratra.app.gui.GuiUtils;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class WatchedLocationsPanel implements ViewModel<TransactionLocation> {
  private final ServiceContext2 project;
  private final DialogHost settings;

  /**
   * Locations the columns draw in color; the set is kept as passed in, not copied.
   */
  final Set locations;
  private ViewPanel tableController;
  private TableModel tableModel;

  public WatchedLocationsPanel(@NotNull ServiceContext2 project, @NotNull Set locations, @NotNull DialogHost settings) {
    this.project = project;
    this.locations = locations;
    this.settings = settings;
  }

  public ObservableList getModel() {
    return tableModel.getRows();
  }

  /**
   * Gives the dialog the current rows and the caller's callback, and new locations come back
   * through that callback.
   */
  public void requestEntries(EntryListPanelBase panelBase, ObjectSink callback) {
    WatchedLocationDialog dialog = new WatchedLocationDialog("Add watched repository location", UiStrings2.getAddLabel(), null, project, settings);
    ObservableList model = getModel();
    dialog.showFor(model, callback);
  }

  public void applyEdit(final TransactionLocation location, EntryListPanelBase panelBase, final Runnable callback) {
    WatchedLocationDialog dialog = new WatchedLocationDialog("Edit watched repository location", UiStrings2.getEditLabel(), null, project, settings);
    ObservableList model = getModel();
    dialog.showFor(location, model, callback);
  }

  public void loadLocations(TransactionLocations locations) {
    ObservableList model = tableModel.getRows();
    // Brackets the clear and refill with beginUpdate and endUpdate, so listeners see one update;
    // finally runs endUpdate even if adding throws.
    model.getNotifier().beginUpdate();
    try {
      model.clear();
      model.addAll(locations.getLocations());
    }
    finally {
      model.getNotifier().endUpdate();
    }
  }

  public void saveLocations(TransactionLocations locations) {
    // Passes the row list itself, but setLocations copies its elements, so later table edits don't
    // change the saved locations.
    locations.setLocations(tableModel.getRows());
  }

  public Control createControl(Composite parent) {
    Composite composite = GuiUtils.createComposite(parent);

    TableController tableController = new TableController(true, composite);
    tableController.addColumn(new NameColumn(this, UiStrings.getNameLabel()));
    tableController.addColumn(new WatchedLocationUrlColumn(this, UiStrings.getUrlLabel()));
    tableController.addColumn(new LimitColumn(this, UiStrings.getLimitLabel()));
    tableController.setSize(new Point(400, 120));

    tableModel = new TableModel(tableController);
    tableModel.setRows(new ObservableList());
    this.tableController = new ViewPanel(tableModel, this);
    Control buttonPanel = this.tableController.build(Collections.emptyList(), composite);

    // One resizable row with a resizable column, a default gap and a fixed column; the table goes
    // at 0,0 and the side panel at 0,2.
    GridBuilder builder = new GridBuilder(composite);
    builder.addColumnResizable();
    builder.addDefaultColumnGap();
    builder.addColumnFixed();
    builder.addRowResizable();
    builder.placeControl(tableController.getControl(), 0, 0);
    builder.placeControl(buttonPanel, 0, 2);

    return composite;
  }

  public void applyFilter(BindingContext filter) {
    tableController.attachTo(filter);
  }
}
