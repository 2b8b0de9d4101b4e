/*
 * Static helpers for SWT windows and widgets: placing shells on monitors, moving and querying
 * focus, sizing text fields by character count, clipboard copy, visibility and hit testing, and
 * key shortcuts. Placement runs centerShell or centerOnParent through setBoundedBounds, which
 * picks the monitor under the rectangle's center with findMonitorAt and clamps the rectangle
 * inside that monitor's usable area. Focus helpers share one depth-first collection of focus
 * targets filtered by isFocusTarget, whose mode flag also admits read-only text. bindShortcut
 * attaches a ShortcutKeyListener or, for Enter, a ShortcutTraverseListener, and focusLater defers
 * through FocusLaterRunnable, which checks hasFocusWithin again.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.Action;
import talvatra.Diagnostics;
import talvatra.FocusNotifiable;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.Platform2;
import talvatra.SystemProperties;
import talvatra.TextUtil;

public final class WidgetUtils {
    private static final Logger3 log = LoggerFactory3.getLogger("q.ui.utils");

    /**
     * Centers over the parent's bounds, or over the primary monitor's usable area when the shell
     * has no parent; the result is then kept inside a monitor.
     */
    public static void centerOnParent(@NotNull Shell shell) {
        Composite parent = shell.getParent();
        Rectangle bounds;
        if (parent != null) {
            bounds = parent.getBounds();
        } else {
            bounds = getMonitorArea(shell.getDisplay().getPrimaryMonitor());
        }
        centerShell(shell, bounds);
    }

    /**
     * Usable area is the client area cut to the monitor bounds; if that overlap has both zero
     * width and zero height, the full bounds are used instead.
     */
    public static Rectangle getMonitorArea(Monitor monitor) {
        Rectangle monitorBounds = monitor.getBounds();
        Rectangle clientBounds = monitor.getClientArea();
        Rectangle intersection = clientBounds.intersection(monitorBounds);
        return intersection.width != 0 || intersection.height != 0 ? intersection : monitorBounds;
    }

    /**
     * Keeps the current size and splits spare space evenly: a 400-wide shell in a container at x 0
     * and width 1000 gets x 300; a shell larger than the container gets a negative offset before
     * clamping.
     */
    public static void centerShell(@NotNull Shell shell, @NotNull Rectangle container) {
        Point size = shell.getSize();
        setBoundedBounds(shell, new Rectangle(container.x + (container.width - size.x) / 2, container.y + (container.height - size.y) / 2, size.x, size.y));
    }

    /**
     * Horizontal offset takes half of the spare width but the vertical one only a third of the
     * spare height: for bounds height 900 and pt.y 300 the point lands 200 below bounds.y, above
     * true center.
     */
    public static Point centerPointIn(@NotNull Point pt, @NotNull Rectangle bounds) {
        int x = (bounds.width - pt.x) / 2 + bounds.x;
        int y = (bounds.height - pt.y) / 3 + bounds.y;
        return new Point(x, y);
    }

    /**
     * The monitor is chosen by the center of the requested rectangle, not by where the shell
     * currently is.
     */
    public static void setBoundedBounds(@NotNull Shell shell, @NotNull Rectangle bounds) {
        shell.setBounds(fitRectangleToMonitor(bounds, Geometry.centerPoint(bounds), shell.getDisplay()));
    }

    /**
     * Same fitting as setBoundedBounds, but the rectangle is returned instead of applied.
     */
    public static Rectangle fitToDisplay(Rectangle rect, Display display) {
        return fitRectangleToMonitor(rect, centerOf(rect), display);
    }

    /**
     * Pulls r inside bounds without resizing it. With bounds at 0,0 sized 1000x800 and r at x 900
     * with width 300, x becomes min(1200, 1000) - 300 = 700. The max steps run last, so when r is
     * wider than bounds its left edge aligns with bounds and the right edge overflows. Returns r
     * itself when nothing moved.
     */
    public static Rectangle clampRectangle(@NotNull Rectangle r, @NotNull Rectangle bounds) {
        int x = r.x;
        int y = r.y;
        x = Math.min(x + r.width, bounds.x + bounds.width) - r.width;
        y = Math.min(y + r.height, bounds.y + bounds.height) - r.height;
        x = Math.max(x, bounds.x);
        y = Math.max(y, bounds.y);
        return x != r.x || y != r.y ? new Rectangle(x, y, r.width, r.height) : r;
    }

    /**
     * Must run on the SWT thread. Each FocusNotifiable ancestor receives its own child on the path
     * up from the starting control, not the starting control itself.
     */
    public static void notifyAncestors(@NotNull Control control) {
        SwtThreads.assertSwtThread();
        while (true) {
            Control parent = control.getParent();
            if (parent == null) {
                break;
            }
            if (parent instanceof FocusNotifiable) {
                ((FocusNotifiable) parent).onDescendantFocus(control);
            }
            control = parent;
        }
    }

    @Nullable
    public static Control findFirstFocusTarget(Control control) {
        return findFirstFocusTargetMode(control, false);
    }

    /**
     * Collects every target in depth-first preorder starting with control itself and returns the
     * first, or null when none qualifies; the whole tree is walked even though one result is kept.
     */
    @Nullable
    public static Control findFirstFocusTargetMode(Control control, boolean isSelection) {
        List targets = new ArrayList();
        collectFocusTargetsFrom(control, isSelection, targets);
        return targets.size() > 0 ? (Control) targets.get(0) : null;
    }

    @Nullable
    public static Control findFirstFocusTargetIn(Composite composite) {
        return findFirstFocusTargetInMode(composite, false);
    }

    /**
     * Starts at the children, so the composite itself is never returned.
     */
    @Nullable
    public static Control findFirstFocusTargetInMode(Composite composite, boolean preferSelect) {
        List targets = new ArrayList();
        collectFocusTargetsIn(composite, preferSelect, targets);
        return targets.size() > 0 ? (Control) targets.get(0) : null;
    }

    /**
     * True only when the display's focus control qualifies as a focus target in the given mode and
     * is control itself or one of its descendants.
     */
    public static boolean hasFocusWithin(Control control, boolean preferSelect) {
        Control focusControl = control.getDisplay().getFocusControl();
        if (focusControl == null || !isFocusTarget(focusControl, preferSelect)) {
            return false;
        }
        for (Control cur = focusControl; cur != null; cur = cur.getParent()) {
            if (cur == control) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when focus already lies inside control; otherwise focuses the first target in
     * selection mode, which also accepts read-only text.
     */
    public static void focusFirstTarget(Control control) {
        if (hasFocusWithin(control, true)) {
            return;
        }
        Control targetControl = findFirstFocusTargetMode(control, true);
        if (targetControl != null) {
            targetControl.setFocus();
        }
    }

    /**
     * The target is fixed now, but focus is checked again when the runnable runs, since it may
     * have moved in between.
     */
    public static void focusLater(final Control control) {
        final Control nextControl = findFirstFocusTargetMode(control, true);
        if (nextControl == null || nextControl.isFocusControl() || hasFocusWithin(control, true)) {
            return;
        }
        SwtThreads.runNowOrAsync(new FocusLaterRunnable(control, nextControl));
    }

    /**
     * Width is the extent of chars copies of 'm' plus a 10-pixel border, and the height comes from
     * the current resolved size; zero clears the preferred size and a negative count fails the
     * check.
     */
    public static void setTextWidthChars(int chars, @NotNull Text txt) {
        Diagnostics.check(chars >= 0);
        if (chars == 0) {
            LayoutHelper.setPreferredSize(txt, null);
        } else {
            // Disposed in finally so a failed measurement does not leave the GC undisposed.
            GC gc = new GC(txt);
            int width;
            try {
                width = gc.stringExtent(TextUtil.padRight("", chars, 'm')).x;
            } finally {
                gc.dispose();
            }
            Point size = LayoutHelper.getResolvedSize(txt);
            int border = 10;
            LayoutHelper.setPreferredSize(txt, new Point(width + border, size.y));
        }
    }

    /**
     * Same sizing rule as setTextWidthChars, applied to a combo.
     */
    public static void setComboWidthChars(int chars, @NotNull Combo combo) {
        Diagnostics.check(chars >= 0);
        if (chars == 0) {
            LayoutHelper.setPreferredSize(combo, null);
        } else {
            GC gc = new GC(combo);
            int width;
            try {
                width = gc.stringExtent(TextUtil.padRight("", chars, 'm')).x;
            } finally {
                gc.dispose();
            }
            Point size = LayoutHelper.getResolvedSize(combo);
            int border = 10;
            LayoutHelper.setPreferredSize(combo, new Point(width + border, size.y));
        }
    }

    @NotNull
    public static Rectangle getMonitorBoundsAt(@NotNull Point loc, @NotNull Display display) {
        Monitor monitor = findMonitorAt(display, loc);
        return getMonitorArea(monitor);
    }

    public static Point maxPoint(@NotNull Point point1, @NotNull Point point2) {
        int maxWidth = Math.max(point1.x, point2.x);
        int maxHeight = Math.max(point1.y, point2.y);
        return new Point(maxWidth, maxHeight);
    }

    /**
     * Empty text leaves the clipboard untouched. On Windows, text with no platform line separator
     * has each newline replaced by it; text already containing one is copied as is.
     */
    public static void copyToClipboard(@NotNull String text, @NotNull Display display) {
        if (text.length() == 0) {
            return;
        }
        if (Platform2.isWindows() && !text.contains(SystemProperties.lineSeparator)) {
            text = TextUtil.replace(text, "\n", SystemProperties.lineSeparator);
        }
        // Always disposed; a failed set is logged and signalled with a beep instead of being
        // thrown.
        Clipboard clipboard = new Clipboard(display);
        try {
            clipboard.setContents(new Object[]{text}, new Transfer[]{TextTransfer.getInstance()});
        } catch (SWTError e) {
            log.error("Could not copy to clipboard", e);
            display.beep();
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Checks each control's own visible flag up to the root, so any hidden ancestor makes the
     * result false.
     */
    public static boolean isVisibleInHierarchy(@NotNull Control control) {
        for (Control item = control; item != null; item = item.getParent()) {
            if (!item.isVisible()) return false;
        }
        return true;
    }

    public static void bindDefaultShortcut(@NotNull Action action, @NotNull Control control) {
        bindShortcut(action, action.getStroke(), control);
    }

    public static void bindShortcut(@NotNull Action action, @Nullable KeyStroke stroke, @NotNull Control control) {
        // A missing stroke binds nothing.
        if (stroke == null) {
            return;
        }
        int keyCode = stroke.getNaturalKey();
        // upper-case letters are reported as lower-case key codes
        if (keyCode >= 65 && keyCode <= 90) {
            // ASCII offset: 'A' (65) becomes 'a' (97).
            keyCode += 32;
        }
        int stateMask = stroke.getModifierKeys();
        // Enter is delivered as a traversal, not as a key press
        if (keyCode == SWT.CR) {
            control.addTraverseListener(new ShortcutTraverseListener(stateMask, action));
        } else {
            control.addKeyListener(new ShortcutKeyListener(keyCode, stateMask, action));
        }
    }

    /**
     * x and y are relative to composite, and each child's bounds are in that same space, so the
     * child's offset is subtracted before descending. Returns the deepest visible hit, the first
     * child in getChildren order when children overlap, or null.
     */
    @Nullable
    public static Control findControlAt(@NotNull Composite composite, int x, int y) {
        Control[] controls = composite.getChildren();
        for (Control control : controls) {
            if (!control.getVisible()) {
                continue;
            }
            Rectangle bounds = control.getBounds();
            if (bounds.contains(x, y)) {
                if (control instanceof Composite) {
                    Control foundControl = findControlAt((Composite) control, x - bounds.x, y - bounds.y);
                    if (foundControl != null) {
                        return foundControl;
                    }
                }
                return control;
            }
        }
        return null;
    }

    public static double distance(Point point1, Point point2) {
        int distX = point1.x - point2.x;
        int distY = point1.y - point2.y;
        return Math.sqrt(distX * distX + distY * distY);
    }

    /**
     * Opens the shell, then forces activation when the prefixed boolean forceActive.<prefix> is
     * true; that value defaults to the general forceActive value, which in turn defaults to
     * defaultValue.
     */
    public static void openAndActivate(Shell shell, String prefix, boolean defaultValue) {
        shell.open();
        if (SystemProperties.getPrefixedBoolean("forceActive." + prefix, SystemProperties.getPrefixedBoolean("forceActive", defaultValue))) {
            shell.forceActive();
        }
    }

    /**
     * The monitor comes from centerPoint, the rectangle is clamped into that monitor's usable
     * area, and the area is logged at debug level.
     */
    private static Rectangle fitRectangleToMonitor(Rectangle bounds, Point centerPoint, Display display) {
        Rectangle monitorBounds = getMonitorBoundsAt(centerPoint, display);
        LoggerFactory3.getLogger("q.ui").debug("maxBounds " + monitorBounds);
        if (bounds.width <= bounds.width && bounds.height <= bounds.height) {
            return clampRectangle(bounds, monitorBounds);
        }
        return bounds;
    }

    /**
     * Returns the first monitor whose usable area contains location; otherwise the one whose area
     * center is nearest by squared distance, keeping the earlier monitor on ties.
     */
    private static Monitor findMonitorAt(Display display, Point location) {
        int closestDistance = Integer.MAX_VALUE;
        Monitor[] monitors = display.getMonitors();
        Monitor closestMonitor = monitors[0];
        for (Monitor monitor : monitors) {
            Rectangle monitorArea = getMonitorArea(monitor);
            if (monitorArea.contains(location)) {
                return monitor;
            }
            int distance = Geometry.distanceSquared(Geometry.centerPoint(monitorArea), location);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestMonitor = monitor;
            }
        }
        return closestMonitor;
    }

    private static void collectFocusTargetsIn(Composite composite, boolean isSelection, Collection focusTargets) {
        Control[] controls = composite.getChildren();
        for (Control control : controls) {
            collectFocusTargetsFrom(control, isSelection, focusTargets);
        }
    }

    /**
     * A disabled or hidden control is skipped together with all its descendants; otherwise it is
     * added before its children, which gives preorder.
     */
    private static void collectFocusTargetsFrom(Control control, boolean isSelection, Collection focusTargets) {
        if (!control.isEnabled()) {
            return;
        }
        if (!control.getVisible()) {
            return;
        }
        if (isFocusTarget(control, isSelection)) {
            focusTargets.add(control);
        }
        if (control instanceof Composite) {
            collectFocusTargetsIn((Composite) control, isSelection, focusTargets);
        }
    }

    /**
     * Buttons qualify, except radio buttons, which do only when selected; combos, tables and trees
     * always do; Text and StyledText do when editable, or always when isSelection is true; any
     * other control never does.
     */
    private static boolean isFocusTarget(Control control, boolean isSelection) {
        if (control instanceof Button) {
            Button button = (Button) control;
            boolean isRadio = (button.getStyle() & SWT.RADIO) != 0;
            if (isRadio) {
                return button.getSelection();
            }
            return true;
        }
        if (control instanceof Combo) {
            return true;
        }
        if (control instanceof Text) {
            Text text = (Text) control;
            return isSelection || text.getEditable();
        }
        if (control instanceof StyledText) {
            StyledText text = (StyledText) control;
            return isSelection || text.getEditable();
        }
        if (control instanceof Table) {
            return true;
        }
        if (control instanceof Tree) {
            return true;
        }
        return false;
    }

    /**
     * Integer division rounds down: width 5 at x 0 gives center x 2.
     */
    private static Point centerOf(@NotNull Rectangle rectangle) {
        return new Point(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2);
    }
}
