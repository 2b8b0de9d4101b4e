package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.GuiUtils;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Table of the externals definitions of a directory, with buttons to add, delete and edit them;
 * adding and editing go through the externals editor.
 */
final class ExternalDefinitionsPanel implements ViewModel<ExternalMapping> {
  private final ServiceContext2 repository;
  private final ServiceContext3 context;
  private final ExternalDefinitionResolver resolver;
  private final DialogHost dialogHost;
  private TableModel tableModel;

  public ExternalDefinitionsPanel(@NotNull ServiceContext2 repository, @NotNull ServiceContext3 context, @NotNull ExternalDefinitionResolver resolver, @NotNull DialogHost dialogHost) {
    this.repository = repository;
    this.context = context;
    this.resolver = resolver;
    this.dialogHost = dialogHost;
  }

  /**
   * Only valid after createControl, because tableModel is null until then.
   */
  public ObservableList getModel() {
    return tableModel.getRows();
  }

  public void requestEntries(EntryListPanelBase panel, ObjectSink sink) {
    // The editor gets the current rows, and new mappings are handed to sink.
    new ExternalsEditor("Add external", UiStrings2.getAddTitle(), repository, context, resolver, dialogHost).runWithItems(getModel(), sink);
  }

  public void applyEdit(ExternalMapping mapping, EntryListPanelBase panel, Runnable callback) {
    // The edited mapping is left out of the rows the editor checks against; callback is handed on
    // to the editor.
    new ExternalsEditor("Edit external", UiStrings2.getEditTitle(), repository, context, resolver, dialogHost).runExcluding(mapping, getModel(), callback);
  }

  /**
   * Replaces all rows at once, so listeners get a single notification.
   */
  public void setItems(@NotNull List mappings) {
    final ObservableList rows = getModel();
    rows.getNotifier().beginUpdate();
    try {
      rows.clear();
      rows.addAll(mappings);
    }
    finally {
      // In finally, so the update is ended even if clearing or adding throws.
      rows.getNotifier().endUpdate();
    }
  }

  @NotNull
  public List getMappings() {
    // A copy, so later edits to the table do not change the returned list.
    return new ArrayList(getModel());
  }

  public Control createControl(@NotNull Composite parent) {
    final Composite composite = GuiUtils.createComposite(parent);

    final TableController table = new TableController(true, composite);
    table.addColumn(new LocalPathColumn());
    table.addColumn(new ExternalUrlColumn());
    table.addColumn(new ExternalRevisionColumn());
    table.setSize(new Point(500, 150));

    tableModel = new TableModel(table);
    tableModel.setRows(new ObservableList());
    final ViewPanel viewPanel = new ViewPanel(tableModel, this);
    // Delete and rename actions both act on the rows selected in the view panel.
    viewPanel.setRemovalHandler(new DeleteEntryAction(viewPanel.getSelectionProvider(), viewPanel));
    viewPanel.setRenameHandler(new MoveToEndAction(viewPanel.getSelectionProvider(), viewPanel));
    final Control buttons = viewPanel.createControl(Collections.emptyList(), composite);

    // The panel's buttons get their own binding context, activated at once.
    final BindingContext bindings = BindingContext.create();
    viewPanel.setBindings(bindings);
    bindings.activate();

    // Lines up the table with the button column.
    EntryListPanelBase.alignControls(table.getControl(), buttons);
    return composite;
  }
}
