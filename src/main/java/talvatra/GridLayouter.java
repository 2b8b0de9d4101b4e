package talvatra;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutMetrics;

/**
 * Installs a GridLayout on a composite; controls are placed in the order they are added, and the
 * grid gets as many columns as the widest placement needs.
 */
final class GridLayouter {
  private final GridLayout layout;

  public GridLayouter(@NotNull Composite composite) {
    // The annotation alone does not stop a null, so it is checked here before the layout is
    // installed.
    if (composite == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Starts with one column. add only ever widens it.
    layout = new GridLayout(1, false);
    composite.setLayout(layout);
  }

  public void removeMargins() {
    layout.marginWidth = 0;
    layout.marginHeight = 0;
  }

  public void removeSpacing() {
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
  }

  public void addTopMargin() {
    layout.marginTop = LayoutMetrics.getDefault().getMarginTop();
  }

  public void add(@NotNull Control control, int row, int column, int height, int width, boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
    // Columns only grow. A control at column 2 spanning 3 raises numColumns to at least 5.
    layout.numColumns = Math.max(layout.numColumns, column + width);
    // width and height become the horizontal and vertical spans of the cell.
    GridData data = new GridData(fillHorizontal ? GridData.FILL : GridData.BEGINNING, fillVertical ? GridData.FILL : GridData.BEGINNING, grabHorizontal, grabVertical, width, height);
    control.setLayoutData(data);
  }
}
