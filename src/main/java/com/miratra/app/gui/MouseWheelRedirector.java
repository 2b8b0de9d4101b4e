/*
 * Redirects mouse wheel events on the win32 SWT port to the control under the cursor instead of
 * the one that received them. install registers an instance as a display filter. The constructor
 * loads the internal OS class reflectively and fetches the scroll message and line codes, the
 * SendMessage method with pointer-width parameter types, and the Control handle field. For each
 * filtered event, handleEvent either hands the event to a listener stored on the cursor control or
 * picks a scrollable target, then sends one line-scroll message per unit of the event's count.
 */
package com.miratra.app.gui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.Platform2;

final class MouseWheelRedirector implements Listener {

    private static final Logger3 log = LoggerFactory3.getLogger("q.swt.win32.mouseWheel");

    private final int vScrollMessage;
    private final int hScrollMessage;
    private final int lineUpCode;
    private final int lineDownCode;
    /**
     * Its parameter types depend on pointer width, so handleEvent passes the handle as a long on
     * 64-bit and as an int otherwise.
     */
    private final Method sendMessageMethod;
    private final Field handleField;

    public static void install(@NotNull Display display) {
        // The constructor runs before addFilter, so a failed reflective lookup leaves the display
        // with no filter and only a log entry.
        try {
            // filter mouse wheel events
            display.addFilter(37, new MouseWheelRedirector());
        } catch (ClassNotFoundException e) {
            log.error("could not install listener", e);
        } catch (NoSuchFieldException e1) {
            log.error("could not install listener", e1);
        } catch (IllegalAccessException e2) {
            log.error("could not install listener", e2);
        } catch (NoSuchMethodException e3) {
            log.error("could not install listener", e3);
        }
    }

    private MouseWheelRedirector() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException {
        Class<?> os = getClass().getClassLoader().loadClass("org.eclipse.swt.internal.win32.OS");
        this.vScrollMessage = os.getDeclaredField("WM_VSCROLL").getInt(null);
        this.hScrollMessage = os.getDeclaredField("WM_HSCROLL").getInt(null);
        this.lineUpCode = os.getDeclaredField("SB_LINEUP").getInt(null);
        this.lineDownCode = os.getDeclaredField("SB_LINEDOWN").getInt(null);
        // On 64-bit the lookup asks for (long, int, long, long), otherwise for four ints, matching
        // the process word size.
        Class<?> handleClass = Platform2.is64Bit() ? Long.TYPE : Integer.TYPE;
        this.sendMessageMethod = os.getDeclaredMethod("SendMessage", new Class[]{handleClass, Integer.TYPE, handleClass, handleClass});
        this.handleField = Control.class.getDeclaredField("handle");
    }

    public void handleEvent(Event event) {
        int i;
        Control cursorControl = event.display.getCursorControl();
        // An event already at the control under the cursor, or one with nothing under the cursor,
        // passes through unchanged.
        if (event.widget == cursorControl || cursorControl == null) {
            return;
        }
        // Cancelled before any target is chosen, so the original recipient loses the wheel event
        // even when no scrollable target is found below.
        event.doit = false;
        // A control can take over wheel handling by storing a MouseWheelListener as data under
        // that interface's class name; it then gets the event and no scroll message is sent.
        Object data = cursorControl.getData(MouseWheelListener.class.getName());
        if (data instanceof MouseWheelListener) {
            ((MouseWheelListener) data).mouseScrolled(new MouseEvent(event));
            return;
        }
        // Target order: the cursor control vertically, then horizontally, then the nearest
        // ScrolledComposite ancestor in the same order; if none can scroll, the event is dropped.
        Control scrollTarget = cursorControl;
        int scrollMessage = 0;
        if (canScroll(cursorControl, true)) {
            scrollMessage = this.vScrollMessage;
        } else if (canScroll(cursorControl, false)) {
            scrollMessage = this.hScrollMessage;
        } else {
            ScrolledComposite scrolledAncestor = findScrolledAncestor(cursorControl);
            if (scrolledAncestor == null) {
                return;
            }
            if (canScroll(scrolledAncestor, true)) {
                scrollMessage = this.vScrollMessage;
                scrollTarget = scrolledAncestor;
            } else if (canScroll(scrolledAncestor, false)) {
                scrollMessage = this.hScrollMessage;
                scrollTarget = scrolledAncestor;
            } else {
                return;
            }
        }
        int count = event.count;
        int keyMask = this.lineUpCode;
        // A negative count reverses direction: count -3 becomes three line-down messages, count 2
        // gives two line-up messages, and zero sends none.
        if (event.count < 0) {
            count = -count;
            keyMask = this.lineDownCode;
        }
        try {
            // The handle is read with the accessor matching its width and reused for every message
            // in the loop.
            if (Platform2.is64Bit()) {
                long handle = this.handleField.getLong(scrollTarget);
                for (i = 0; i < count; i++) {
                    this.sendMessageMethod.invoke(null, Long.valueOf(handle), Integer.valueOf(scrollMessage), Integer.valueOf(keyMask), Integer.valueOf(0));
                }
                return;
            }
            int handle2 = this.handleField.getInt(scrollTarget);
            for (i = 0; i < count; i++) {
                this.sendMessageMethod.invoke(null, Integer.valueOf(handle2), Integer.valueOf(scrollMessage), Integer.valueOf(keyMask), Integer.valueOf(0));
            }
        } catch (IllegalArgumentException e) {
            log.error("could not invoke OS.SendMessage", e);
        } catch (IllegalAccessException e1) {
            log.error("could not invoke OS.SendMessage", e1);
        } catch (InvocationTargetException e2) {
            log.error("could not invoke OS.SendMessage", e2);
        }
    }

    /**
     * True when the style has the direction's bit, the control is Scrollable, it has that bar, and
     * the bar's minimum, maximum and selection are not all zero; an all-zero bar counts as having
     * nothing to scroll.
     */
    private static boolean canScroll(@NotNull Control control, boolean vertical) {
        int orientation = vertical ? 512 : 256;
        if ((control.getStyle() & orientation) == 0) {
            return false;
        }
        if (!(control instanceof Scrollable)) {
            return false;
        }
        Scrollable scrollable = (Scrollable) control;
        ScrollBar scrollBar = vertical ? scrollable.getVerticalBar() : scrollable.getHorizontalBar();
        if (scrollBar == null) {
            return false;
        }
        return (scrollBar.getMinimum() == 0 && scrollBar.getMaximum() == 0 && scrollBar.getSelection() == 0) ? false : true;
    }

    @Nullable
    private static ScrolledComposite findScrolledAncestor(@NotNull Control control) {
        Composite parent = control.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ScrolledComposite) {
            return (ScrolledComposite) parent;
        }
        return findScrolledAncestor(parent);
    }
}
