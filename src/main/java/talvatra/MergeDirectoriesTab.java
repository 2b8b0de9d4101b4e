package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class MergeDirectoriesTab extends com.miratra.app.gui.SectionPage {
  final MergeDialog dialog;

  MergeDirectoriesTab(MergeDialog dialog, String id, String title,
      com.miratra.app.gui.FocusManager focusManager) {
    super(id, title, focusManager);
    this.dialog = dialog;
  }

  @Override
  protected Control createContent(@NotNull Composite composite) {
    com.miratra.app.gui.SplitPane splitPane = com.miratra.app.gui.SplitPane.createDirectories(composite);
    // The shared viewer goes in the top half with a size of 180 by 150. dialog.viewer must already
    // exist when this runs.
    dialog.viewer.createControl(true, new Point(180, 150), splitPane.getTop());
    // The split itself, holding both halves, is returned as this tab's content.
    Composite split = splitPane.getTop().getParent();
    if (split == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return split;
    }
  }

  @Override
  protected Set getFocusControls() {
    // The viewer's tree control, which createContent has placed.
    return Collections.singleton(dialog.viewer.getControl());
  }

  @Override
  public boolean isClosable() {
    // This tab can never be closed.
    return false;
  }
}
