/*
 * Builds the editable property table for one node: a grid with name, base value and current value
 * columns, backed by a model over the given properties. When diffs are enabled, the table sits in
 * a split panel above a diff view that follows the selection. Adding and editing open a
 * PropertyValueDialog on the live rows, and adding also records accepted rows in the history
 * store. The grid, model and viewer exist only after createControl, so the row accessors and the
 * dialogs must not be used before it.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SplitPanel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

public final class PropertyEditorPanel implements SelectionListener, ViewModel<FileContent> {

  private final Collection properties;
  private final String title;
  private final InputSource fileSource;
  private final SVNNodeKind kind;
  private final PropertyDiffView tableHelper;
  private final DialogHost context;
  /**
   * Package-visible so that PropertyEditorCallback can reach the history store.
   */
  final PropertyEditorContext storeProvider;

  private TableController grid;
  private TableModel model;
  private ViewPanel viewer;
  /**
   * Stays null when no file source is given; the value dialogs then receive no content fetcher.
   */
  private PropertyContentFetcher contentFetcher;

  /**
   * Selects the first row with the highest status priority; if the grid has no rows, the selection
   * is left alone.
   */
  public static void selectPreferred(@NotNull TableController grid) {
    FileContent element = findPreferred(grid.getRows());
    if (element != null) {
      grid.select(element);
    }
  }

  public PropertyEditorPanel(
      @NotNull Collection properties, @NotNull String title, InputSource fileSource, @NotNull SVNNodeKind kind, @NotNull PropertyEditorContext storeProvider, boolean isDiffEnabled, @NotNull DialogHost context) {
    this.properties = properties;
    this.title = title;
    this.fileSource = fileSource;
    this.kind = kind;
    this.storeProvider = storeProvider;
    this.context = context;
    // With diffs off there is no diff view, and getRefreshListener falls back to a no-op listener.
    tableHelper = isDiffEnabled ? new PropertyDiffView(storeProvider) : null;
  }

  public ObservableList getRows() {
    return model.getRows();
  }

  public ObservableList getModel() {
    return getRows();
  }

  public void commitSelectedEdit() {
    // Does nothing unless diffs are enabled; otherwise the diff view shows the viewer's selected
    // row.
    if (tableHelper != null) {
      FileContent content = (FileContent) viewer.getSelectionProvider().getSelection();
      tableHelper.showDiff(content);
    }
  }

  public void requestEntries(EntryListPanelBase model, ObjectSink target) {
    List history = storeProvider.getStore().getHistory();
    // Add mode: the dialog gets the stored value history, and each accepted row goes into that
    // history before it reaches target.
    new PropertyValueDialog(false, title, history, kind, contentFetcher, context).run(getRows(), new PropertyEditorCallback(this, target));
  }

  public void applyEdit(FileContent toEdit, EntryListPanelBase model, Runnable cleanup) {
    // Edit mode passes an empty history together with the row being edited.
    new PropertyValueDialog(true, title, Collections.emptyList(), kind, contentFetcher, context).run(toEdit, getRows(), cleanup);
  }

  public Collection getProperties() {
    return Collections.unmodifiableList(model.getRows());
  }

  @NotNull
  public Refreshable getRefreshListener() {
    return tableHelper != null ? tableHelper.createRefresher() : new NoOpRefreshListener(this);
  }

  public Control createControl(Composite parent) {
    Control control;
    if (tableHelper == null) {
      control = buildControls(parent);
    }
    else {
      SplitPanel panel = Panels.createSecondaryPanel(parent);
      // The table pane takes a fifth of the split, and the diff view gets the rest.
      panel.setRatio(0.2);
      buildControls(panel);
      tableHelper.createControl(panel);
      // Runs after buildControls has filled the grid, so a preferred row exists whenever there are
      // rows.
      selectPreferred(grid);
      control = panel;
    }

    return control;
  }

  @SuppressWarnings({"unchecked"})
  private Control buildControls(Composite parent) {
    final Composite area = Panels.createPanel(parent);

    grid = new TableController(true, area);
    grid.addColumn(new PropertyNameColumn());
    grid.addColumn(new ContentFormatter(PropertyStrings.baseValueLabel(), false));
    grid.addColumn(new ContentFormatter(PropertyStrings.currentValueLabel(), true));
    grid.setSize(new Point(250, 100));
    grid.applyColumnWidths(new Column[]{new Column(PropertyNameColumn.TITLE, false)});

    model = new TableModel(grid);
    model.setRows(new ObservableList(properties));

    viewer = new ViewPanel(model, this);
    viewer.setRemovalHandler(new PropertyRemovalHandler(viewer));
    PropertyRenameHandler renameHandler = new PropertyRenameHandler(viewer);
    viewer.setRenameHandler(renameHandler);
    viewer.getSelectionProvider().addSelectionListener(this);

    if (fileSource != null) {
      // Property lookups by the fetcher go through the model's rows rather than the constructor's
      // collection.
      contentFetcher = new PropertyContentFetcher(fileSource, model.getRows());
    }

    Control control = viewer.createControl(Collections.<SelectionFilter>singletonList(new CacheChangeFilter(viewer)), area);

    BindingContext bindingContext = BindingContext.create();
    viewer.setBindings(bindingContext);
    bindingContext.activate();

    // Lines up the grid with the viewer's control inside the shared area.
    EntryListPanelBase.alignControls(grid.getControl(), control);

    return area;
  }

  // The first entry with the highest status priority wins.
  private static FileContent findPreferred(List list) {
    FileContent preferred = null;
    int max = 0;
    for (FileContent file : (List<FileContent>) list) {
      StatusLookup status = StatusLookup.of(file);
      int value = priorityOf(status);
      // Only a strictly higher value replaces the current pick. For example, priorities 1, 3, 3
      // select the second row, and an empty list returns null.
      if (preferred == null || max < value) {
        preferred = file;
        max = value;
      }
    }
    return preferred;
  }

  private static int priorityOf(StatusLookup status) {
    // High maps to 3, medium to 2, low to 1 and any other status to 0. A first row with status 0
    // therefore still wins if no later row ranks higher.
    return status == StatusLookup.PRIORITY_HIGH ? 3 : (status == StatusLookup.PRIORITY_MEDIUM ? 2 : (status == StatusLookup.PRIORITY_LOW ? 1 : 0));
  }

}
