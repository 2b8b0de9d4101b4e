/*
 * A toggle action that shows or hides one control and lays out its parent again. It keeps the
 * checked state and the expanded flag in step.
 */
package talvatra;

import com.miratra.app.gui.WidgetUtils;

import org.eclipse.swt.widgets.Control;

final class CollapsiblePanel extends Action
{
  private final Control toggleControl;
  private final Control collapsibleArea;
  private boolean expanded = true;

  public CollapsiblePanel(boolean expanded, Control toggleControl, Control collapsibleArea)
  {
    // The constructor argument overrides the field default, and the area is shown or hidden at
    // once.
    this.expanded = expanded;
    this.toggleControl = toggleControl;
    this.collapsibleArea = collapsibleArea;

    setImage(Icons.getUnchangedIcon());
    setToolTip(RepositoryBrowserTexts.getShowHideHint());
    setToggle(true);

    setChecked(expanded);

    applyVisibility();
  }

  @Override
  protected void refreshState() {
    setExpanded(isChecked());
  }

  /**
   * Returns early when the state is unchanged. On collapse, the toggle control is passed to
   * WidgetUtils.focusFirstTarget before the area is hidden.
   */
  public void setExpanded(boolean expanded) {
    if (this.expanded == expanded) {
      return;
    }
    this.expanded = expanded;
    setChecked(expanded);

    if (!isChecked()) {
      WidgetUtils.focusFirstTarget(this.toggleControl);
    }
    applyVisibility();
  }

  private void applyVisibility() {
    this.collapsibleArea.setVisible(this.expanded);
    // The parent is laid out after the visibility change, so the layout reflects the new state.
    this.collapsibleArea.getParent().layout();
  }
}
