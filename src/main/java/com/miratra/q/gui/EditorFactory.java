package com.miratra.q.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

/**
 * Split folder of the dock: places its controls in one row (SWT.HORIZONTAL) or column
 * (SWT.VERTICAL) by their weights, with a sash between each neighbouring pair that moves the
 * space between them.
 */
public final class EditorFactory extends Composite {

  private static final int SASH_WIDTH = 3;

  private final int orientation;
  private final SashLayout layout = new SashLayout();
  private final List sashes = new ArrayList();
  private final Listener sashListener;

  public EditorFactory(@NotNull Composite parent, int style) {
    // Orientation is kept in the field, not in the Composite style; SMOOTH is stripped here and
    // set on each sash instead.
    super(parent, style & ~(SWT.HORIZONTAL | SWT.VERTICAL | SWT.SMOOTH));
    // VERTICAL wins if both bits are set; with neither set, the folder is HORIZONTAL.
    this.orientation = (style & SWT.VERTICAL) != 0 ? SWT.VERTICAL : SWT.HORIZONTAL;
    setLayout(layout);
    // One listener is shared by every sash.
    sashListener = new Listener() {
      public void handleEvent(Event event) {
        layout.resize(event, EditorFactory.this);
      }
    };
  }

  @Override
  public int getOrientation() {
    return orientation;
  }

  public int getSashWidth() {
    return SASH_WIDTH;
  }

  /**
   * The children that are not sashes, in order; with visibleOnly, hidden ones are left out.
   */
  @NotNull
  public List getControls(boolean visibleOnly) {
    List result = new ArrayList();
    Control[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      Control child = children[i];
      if (child instanceof Sash || (visibleOnly && !child.getVisible())) {
        continue;
      }
      result.add(child);
    }
    return result;
  }

  @NotNull
  public List getControlList() {
    return getControls(true);
  }

  /**
   * Makes one sash for each gap between the given controls, creating or disposing sashes as
   * needed.
   */
  @NotNull
  public List getSashes(@NotNull List controls) {
    // For example, 3 controls need 2 sashes; 0 or 1 controls need none.
    int needed = Math.max(0, controls.size() - 1);
    // Extra sashes are taken from the end and disposed.
    while (sashes.size() > needed) {
      ((Sash)sashes.remove(sashes.size() - 1)).dispose();
    }
    while (sashes.size() < needed) {
      // A row of controls needs vertical sashes between them, a column needs horizontal ones.
      Sash sash = new Sash(this, (orientation == SWT.HORIZONTAL ? SWT.VERTICAL : SWT.HORIZONTAL) | SWT.SMOOTH);
      sash.addListener(SWT.Selection, sashListener);
      sashes.add(sash);
    }
    // A copy, so callers cannot change the kept list.
    return new ArrayList(sashes);
  }

  @NotNull
  public List getSashList() {
    return new ArrayList(sashes);
  }

  /**
   * A child that was created in this folder takes its place after the others, with the given
   * weight.
   */
  public void insertChild(@NotNull Control child, int weight) {
    // Weights below 1 are raised to 1; for example, 0 and -5 both become 1.
    child.setLayoutData(new Integer(Math.max(1, weight)));
    Control[] children = getChildren();
    Control last = null;
    // The last child other than this one that is not a sash; sashes may sit at the end of the
    // child order.
    for (int i = children.length - 1; i >= 0; i--) {
      if (children[i] != child && !(children[i] instanceof Sash)) {
        last = children[i];
        break;
      }
    }
    if (last != null) {
      child.moveBelow(last);
    }
    // true flushes cached sizes, as the child order and layout data have changed.
    layout(true);
  }

  /**
   * The size of the child along this folder's axis.
   */
  public int sizeOf(@NotNull Control child) {
    return orientation == SWT.HORIZONTAL ? child.getSize().x : child.getSize().y;
  }

  /**
   * Lays out pending changes, so the sizes read afterwards are the shown ones.
   */
  public void prepareLayout() {
    // false lays out without flushing cached sizes.
    layout(false);
  }
}
