package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.TextResources;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * Offers the entries of a directory that are not checked out yet; the checked ones and the chosen
 * depth are read back once the dialog closes.
 */
final class UpdateMoreDialog extends ExtendedDialog {
  @NotNull
  private final List entries;
  @NotNull
  private final TextResources resources;
  @NotNull
  private final DepthSelector depthSelector;
  private Table table;
  /**
   * Empty, never null, until the dialog closes through cancel2.
   */
  @NotNull
  private List selectedEntries = Collections.emptyList();
  /**
   * Starts at INFINITY and is put into the selector when the content is built.
   */
  private Depth depth = Depth.INFINITY;

  public UpdateMoreDialog(@NotNull List entries, @NotNull ModeSourceHolder modeSource, @NotNull TextResources resources,
                          @NotNull DialogHost owner) {
    super(2160, UpdateStrings.getUpdateMoreTitle(), UpdateStrings.getNewPathDescription(), owner);
    this.entries = entries;
    this.resources = resources;
    this.depthSelector = new DepthSelector(modeSource);
    setTitle(UpdateStrings.getUpdateMoreTitle());
    getOkButton().setText(UpdateStrings.getUpdateActionName());
  }

  @Override
  protected Control createContent(Composite parent) {
    final Composite panel = WidgetFactory.createPanel(parent);

    table = new Table(panel, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final ChangePath entry = (ChangePath) it.next();
      final TableItem item = new TableItem(table, SWT.NONE);
      item.setText(entry.getName());
      item.setImage(resources.getImage(entry.isDirectory() ? "directories" : "file", 16));
      // The entry travels with its row, so cancel2 can read back the checked ones.
      item.setData(entry);
    }
    // Ticking a check box fires Selection in SWT, so the primary button follows every tick.
    table.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        updateOkState();
      }
    });

    final TrackGroup trackGroup = new TrackGroup();
    final Control depthControl = depthSelector.createControl(trackGroup, panel);
    depthSelector.setDepth(depth);

    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.addRowResizable();
    builder.addDefaultRowPadding();
    builder.addRowFixed();
    builder.placeControl(table, 0, 0);
    // Row 1 is padding, so the depth control goes in row 2.
    builder.placeControl(depthControl, 2, 0);

    // New items start unchecked, so the primary button starts disabled.
    updateOkState();
    return panel;
  }

  @Override
  protected void cancel2() {
    // Read before the dialog closes, since the table is gone afterwards.
    final List checked = new ArrayList();
    final TableItem[] items = table.getItems();
    for (int i = 0; i < items.length; i++) {
      if (items[i].getChecked()) {
        checked.add(items[i].getData());
      }
    }
    selectedEntries = checked;
    // Read here with the entries, so getDepth returns the chosen depth after closing.
    depth = depthSelector.getDepth();
    super.cancel2();
  }

  @NotNull
  public List getSelectedEntries() {
    return selectedEntries;
  }

  @NotNull
  public Depth getDepth() {
    return depth;
  }

  /**
   * The primary button is enabled only while at least one entry is checked.
   */
  final void updateOkState() {
    boolean anyChecked = false;
    final TableItem[] items = table.getItems();
    // Stops at the first checked item.
    for (int i = 0; i < items.length && !anyChecked; i++) {
      anyChecked = items[i].getChecked();
    }
    getOkButton().setEnabled(anyChecked);
  }
}
