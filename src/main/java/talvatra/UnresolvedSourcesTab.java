/*
 * Non-closable tab that shows the dialog's source table in the top half of a split pane and offers
 * that table for focus.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

class UnresolvedSourcesTab extends com.miratra.app.gui.SectionPage {
  final MergeDialog dialog;

  UnresolvedSourcesTab(MergeDialog dialog, String id, String title,
      com.miratra.app.gui.FocusManager focusManager) {
    super(id, title, focusManager);
    this.dialog = dialog;
  }

  @Override
  protected Control createContent(@NotNull Composite composite) {
    com.miratra.app.gui.SplitPane splitPane = com.miratra.app.gui.SplitPane.create(composite);
    Composite topPanel = WidgetFactory.createPanel(splitPane.getTop());
    GridBuilder layout = new GridBuilder(topPanel);
    // Three columns and three rows, with the source table in the resizable middle cell at row 1,
    // column 1; without a table the top panel stays empty.
    layout.addColumnIfRequired(2);
    layout.addColumnResizable();
    layout.addColumnIfRequired(2);
    layout.addRowGap(2);
    layout.addRowResizable();
    layout.addRowGap(2);
    if (dialog.sourceTable != null) {
      layout.placeControl(dialog.sourceTable.createControl(topPanel), 1, 1);
    }
    // The split itself, holding both halves, is returned as this tab's content.
    Composite splitPanel = splitPane.getTop().getParent();
    if (splitPanel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return splitPanel;
    }
  }

  @Override
  protected Set getFocusControls() {
    // With no table there is nothing to focus, so an empty set is returned.
    return dialog.sourceTable != null ?
        Collections.singleton(dialog.sourceTable.getControl()) :
        Collections.emptySet();
  }

  @Override
  public boolean isClosable() {
    return false;
  }
}
