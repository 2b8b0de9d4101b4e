/*
 * Adapts WeightDistributor to SWT controls for SashLayout. Each item is a Control, and its size is
 * its preferred size along one axis, chosen by the PointCoordinate. Its weight is an Integer kept
 * in the control's layout data. SashLayout creates a new instance for each pass over the current
 * control list.
 */
package com.miratra.q.gui;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.PointCoordinate;
import talvatra.Diagnostics;

class SashDistributor extends WeightDistributor {

  final SashLayout layout;

  @NotNull
  final List items;

  @NotNull
  final PointCoordinate axis;

  SashDistributor(SashLayout layout, int sashWidth, List controls, PointCoordinate axis) {
    super(sashWidth);

    this.layout = layout;
    this.items = controls;
    this.axis = axis;
  }

  @NotNull
  protected List getItems() {
    List result = items;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  protected int sizeOf(@NotNull Control object) {
    // Passes false for the flushCache flag, unlike computeSize, which forwards its changed
    // argument to maxSize.
    Point result = LayoutHelper.resolveSize(object, false);
    return axis.getCoordinate(result);
  }

  protected int readWeight(@NotNull Control object) {
    return SashLayout.readWeight(object);
  }

  protected void setWeight(@NotNull Control object, int weight) {
    Diagnostics.check(weight >= 0);
    // SashLayout.readWeight reads this layout data back, so sizes set by a sash drag become the
    // weights for later layouts.
    object.setLayoutData(new Integer(weight));
  }

  /**
   * Bridges the untyped abstract signatures to the Control versions; an item that is not a Control
   * throws ClassCastException.
   */
  protected void setWeight(Object object, int weight) {
    setWeight((Control)object, weight);
  }

  protected int getWeight(Object object) {
    return readWeight((Control)object);
  }

  protected int getSize(Object object) {
    return sizeOf((Control)object);
  }
}
