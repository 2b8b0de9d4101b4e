/*
 * Settings page that shows the tool definitions in a four-column table with a command bar, laid
 * out under a wrapped description label. The panel is itself the item list behind the command bar,
 * which opens add and edit dialogs that share the tools set. createControl creates the table and
 * model, so it must run before getItems, getModel or setTools.
 */
package talvatra;

import java.util.Collections;
import java.util.LinkedHashSet;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;

/**
 * A settings page showing a table of the available external tools.
 */
public final class ExternalToolsPanel implements SettingsPage, ItemList {

  private final LinkedHashSet tools;
  private final DialogHost context;
  /**
   * Width at which the description label wraps.
   */
  private final int width;

  private TableController table;
  private TableModel tableModel;

  /**
   * Creates a new {@code ExternalToolsPanel}.
   */
  public ExternalToolsPanel(@NotNull LinkedHashSet tools, int width, @NotNull DialogHost context) {
    this.tools = tools;
    this.context = context;
    this.width = width;
  }

  public String getTitle() {
    return ToolsTexts.getToolsMenuLabel();
  }

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    parent = Composites.wrap(parent);

    table = new TableController(false, parent);
    table.addColumn(new ToolNameColumn(this, ToolsTexts.getNameLabel()));
    table.addColumn(new ToolPatternColumn(this, ToolsTexts.getPatternLabel()));
    table.addColumn(new ToolAcceleratorColumn(this, ToolsTexts.getAcceleratorLabel()));
    table.addColumn(new ToolShortcutColumn(this, ToolsTexts.getShortcutHint()));
    table.setSize(new Point(180, 120));

    final Control tableControl = table.getControl();

    tableModel = new TableModel(table);
    CommandBar commands = new CommandBar(tableModel, this);
    final Control commandPanel = commands.createButtons(Collections.emptyList(), parent);

    BindingContext b = BindingContext.create();
    commands.attach(b);
    b.bind();

    // Columns are table, gap and buttons; rows are description, padding and table. The gap and
    // padding take indices too, so the table and the command bar sit at index 2, and the label
    // spans three.
    GridBuilder gridBuilder = new GridBuilder(parent);

    gridBuilder.addColumnResizable();
    gridBuilder.addDefaultColumnGap();
    gridBuilder.addColumnFixed();

    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRowResizable();

    gridBuilder.placeControl(Labels.createLabel(ToolsTexts.getToolsDescription(), SwtThreads.getResources().getDefaultFont(), width, parent), 0, 0, 1, 3);

    gridBuilder.placeControl(tableControl, 2, 0);
    gridBuilder.placeControl(commandPanel, 2, 2);

    return parent;
  }

  /**
   * Returns the list of external tools shown in the table.
   */
  public ObservableList getItems() {
    return tableModel.getRows();
  }

  public ObservableList getModel() {
    return getItems();
  }

  /**
   * Opens the add dialog over the shared tools set; its result goes to resultSink.
   */
  public void requestEntries(EntryListPanelBase sourceList, ObjectSink resultSink) {
    new OpenCommandPage("Add external tool", UiStrings2.getAddTitle(), tools, context).show(resultSink);
  }

  public void editTool(ExternalToolDefinition tool, EntryListPanelBase sourceList, Runnable resultSink) {
    new OpenCommandPage("Edit external tool", UiStrings2.getEditTitle(), tools, context).show(tool, resultSink);
  }

  /**
   * Loads the new list of external tools.
   */
  public void setTools(ExternalToolList toolList) {
    // The rows are replaced by the loaded definitions; the table is refreshed only when there is
    // at least one.
    ObservableList definitions = toolList.getTools();
    tableModel.setRows(definitions);
    if (definitions.size() > 0) {
      table.refresh();
    }
  }

  /**
   * Bridge for untyped callers; anything other than an ExternalToolDefinition fails with a
   * ClassCastException.
   */
  public void editTool(Object tool, EntryListPanelBase sourceList, Runnable resultSink) {
    editTool((ExternalToolDefinition) tool, sourceList, resultSink);
  }
}
