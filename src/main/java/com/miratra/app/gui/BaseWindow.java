/*
 * Base for SWT top-level windows: the constructor creates a trimmed Shell and routes its activate,
 * close, deactivate, dispose, move, resize and show events to one private handler, which drives
 * the onOpen, onCloseRequested and onClosed hooks and notifies registered lifecycle listeners.
 * Subclasses build their widgets in createContents, which init runs once. Bounds persist through a
 * BoundsStore given to restoreBounds. A static map from each store to the windows using it lets a
 * later window sharing a store cascade instead of stacking, and entries leave it as windows are
 * disposed. Static helpers register the close, full-screen, maximize and minimize commands with
 * platform-specific labels and accelerators.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import talvatra.Action;
import talvatra.ActionKey;
import talvatra.MenuItemRegistry;
import talvatra.ControlNames;
import talvatra.CustomHashMap;
import talvatra.Diagnostics;
import talvatra.DialogHelper;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.MenuBuilder;
import talvatra.ActionAppearance;
import talvatra.Platform2;
import talvatra.ReferenceSet;
import talvatra.ReferenceStrategy;
import talvatra.UiStrings2;

public abstract class BaseWindow {
    private static final Logger3 LOGGER = LoggerFactory3.getLogger("q.frame");
    /**
     * Maps each BoundsStore to an identity-based set of the windows that called restoreBounds with
     * it; a window leaves its set on dispose, and a store's entry is removed once its set is
     * empty.
     */
    private static final Map WINDOWS_BY_STORE = CustomHashMap.create();
    public static final ActionKey CLOSE_COMMAND = ActionKey.of("file-close");
    public static final ActionKey FULL_SCREEN_COMMAND = ActionKey.of("window-fullScreen");
    public static final ActionKey MAXIMIZE_COMMAND = ActionKey.of("window-maximize");
    public static final ActionKey MINIMIZE_COMMAND = ActionKey.of("window-minimize");
    public static final KeyStroke CLOSE_KEY_STROKE;
    private static final KeyStroke FULL_SCREEN_KEY_STROKE;
    private static final KeyStroke MAXIMIZE_KEY_STROKE;
    private static final KeyStroke MINIMIZE_KEY_STROKE;
    public static final boolean SUPPORTS_FULL_SCREEN;
    /**
     * Same values as the uppercase constants above, under a second set of names.
     */
    public static final ActionKey closeCommand = CLOSE_COMMAND;
    public static final ActionKey fullScreenCommand = FULL_SCREEN_COMMAND;
    public static final ActionKey maximizeCommand = MAXIMIZE_COMMAND;
    public static final ActionKey minimizeCommand = MINIMIZE_COMMAND;
    public static final boolean supportsFullScreen;
    /**
     * WindowLifecycleListener instances, notified in insertion order; addListener only adds them
     * on the SWT thread.
     */
    private final Collection listeners = new ArrayList();
    final Shell shell;
    /**
     * Last value passed to setTitle; used by toString and by getTitle once the shell is disposed.
     */
    private String title;
    private boolean initialized;
    /**
     * True from the Show event until dispose; a Close event while it is false is not intercepted,
     * so the native close goes ahead.
     */
    private boolean opened;
    /**
     * Set on dispose and never cleared, so open rejects a window that has been disposed.
     */
    private boolean closed;
    /**
     * Store passed to restoreBounds; null before that and again after dispose, which makes
     * saveBounds do nothing.
     */
    private BoundsStore boundsStore;
    /**
     * Non-null while a delayed macOS bounds save is scheduled, so a burst of move or resize events
     * schedules only one.
     */
    Runnable pendingBoundsSave;

    /**
     * Adds the close command to the menu, registers its label and tooltip, and attaches the
     * platform close keystroke from the static initializer.
     */
    public static void bindCloseAction(@NotNull MenuBuilder menuBuilder, @NotNull MenuItemRegistry registry) {
        ActionAppearance item = addCommand(menuBuilder, registry, CLOSE_COMMAND, UiStrings2.getClose(), "Close this window.");
        item.setAccelerator(CLOSE_KEY_STROKE);
    }

    /**
     * The resulting order is Full Screen (when supported), Maximize, Minimize on other platforms,
     * and Full Screen, Minimize, Zoom on macOS, where the maximize command is labelled Zoom;
     * maximize gets the null keystroke on every platform.
     */
    public static void bindWindowActions(@NotNull MenuBuilder menuBuilder, @NotNull MenuItemRegistry registry) {
        if (SUPPORTS_FULL_SCREEN) {
            addCommand(menuBuilder, registry, FULL_SCREEN_COMMAND, "Full Screen", "Toogle full-scren mode for this window.").setAccelerator(FULL_SCREEN_KEY_STROKE);
        }

        if (!Platform2.isMacOS()) {
            addCommand(menuBuilder, registry, MAXIMIZE_COMMAND, "Maximize", "Maximize this window.").setAccelerator(MAXIMIZE_KEY_STROKE);
        }

        addCommand(menuBuilder, registry, MINIMIZE_COMMAND, "Minimize", "Minimize this window.").setAccelerator(MINIMIZE_KEY_STROKE);
        if (Platform2.isMacOS()) {
            addCommand(menuBuilder, registry, MAXIMIZE_COMMAND, "Zoom", "Maximize this window.").setAccelerator(MAXIMIZE_KEY_STROKE);
        }
    }

    /**
     * Uses the primary monitor area, or the display client area when no primary monitor is
     * reported, and lets the cascade logic choose a spot that avoids other windows; the returned
     * rectangle keeps the requested size.
     */
    public static Rectangle getInitialBounds(@NotNull Point size, @NotNull BaseWindow window) {
        Display display = window.shell.getDisplay();
        Monitor primaryMonitor = display.getPrimaryMonitor();
        Rectangle area = primaryMonitor != null ? WidgetUtils.getMonitorArea(primaryMonitor) : display.getClientArea();
        Point location = computeCascadePosition(window, size, area);
        return new Rectangle(location.x, location.y, size.x, size.y);
    }

    /**
     * Must run on the SWT thread. One forwarder receives all seven event types, so handleEvent
     * sees them in the order SWT delivers them; the default images from DialogHelper are applied
     * at once.
     */
    protected BaseWindow(@NotNull Display display) {
        SwtThreads.assertSwtThread();
        this.shell = new Shell(display, SWT.SHELL_TRIM);
        WindowEventForwarder forwarder = new WindowEventForwarder(this);
        this.shell.addListener(SWT.Activate, forwarder);
        this.shell.addListener(SWT.Close, forwarder);
        this.shell.addListener(SWT.Deactivate, forwarder);
        this.shell.addListener(SWT.Dispose, forwarder);
        this.shell.addListener(SWT.Move, forwarder);
        this.shell.addListener(SWT.Resize, forwarder);
        this.shell.addListener(SWT.Show, forwarder);
        this.setImages(DialogHelper.getImages());
    }

    @Override
    public String toString() {
        // Uses the title field rather than getTitle, so it never reads the shell text.
        return this.title + " (" + this.getClass().getName() + ControlNames.getIdSuffix(this.shell) + ")";
    }

    public final Shell getShell() {
        return this.shell;
    }

    protected Point computeSize() {
        return LayoutHelper.getResolvedSize(this.shell);
    }

    /**
     * Requires at least one image; on macOS, or off the SWT thread, the call leaves the shell
     * unchanged.
     */
    public void setImages(@NotNull Image... images) {
        Diagnostics.check(images.length > 0);
        if (!Platform2.isMacOS()) {
            if (SwtThreads.isSwtThread()) {
                this.shell.setImages(images);
            }
        }
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final boolean isVisible() {
        return this.shell.isVisible();
    }

    public void setModified(boolean modified) {
        this.shell.setModified(modified);
    }

    /**
     * Reads the live shell text only on the SWT thread and while the shell exists; otherwise it
     * returns a diagnostic string, so callers get text instead of an SWT error.
     */
    public final String getTitle() {
        if (!SwtThreads.isSwtThread()) {
            return "must not be accessed from non-SWT thread";
        } else if (this.shell.isDisposed()) {
            return "*** disposed *** (" + this.title + ")";
        } else {
            return this.shell.getText();
        }
    }

    public final boolean isMinimized() {
        return this.shell.getMinimized();
    }

    public final void setMinimized(boolean minimized) {
        this.shell.setMinimized(minimized);
    }

    /**
     * Un-minimizes first, then brings the window to the front through activate.
     */
    public void restore() {
        this.setMinimized(false);
        this.activate();
    }

    /**
     * Requires a window that is neither closed nor visible. Pending tasks of the shared SWT
     * context run first, then the shell is opened and activated; the resulting Show event is what
     * calls onOpen and windowOpened.
     */
    public final void open() {
        Diagnostics.check(!this.closed);
        Diagnostics.check(!this.shell.isVisible());
        SwtThreads.getSharedContext().runTasks();
        WidgetUtils.openAndActivate(this.shell, "window", false);
    }

    public final Action createCloseAction() {
        return new BaseWindow.CloseAction(this);
    }

    /**
     * Checkable so the menu item can reflect the state; execute applies the item's checked state
     * to the shell.
     */
    public final Action createFullScreenAction() {
        BaseWindow.FullScreenAction action = new BaseWindow.FullScreenAction(this);
        action.setCheckable(true);
        return action;
    }

    public final Action createMaximizeAction() {
        return new BaseWindow.MaximizeAction(this);
    }

    public final Action createMinimizeAction() {
        return new BaseWindow.MinimizeAction(this);
    }

    /**
     * Runs createContents and then onCreated at most once; the flag is set only after both return,
     * so if either throws, a later call runs them again.
     */
    public final void init() {
        if (!this.initialized) {
            this.createContents(this.shell);
            this.onCreated(this.shell);
            this.initialized = true;
        }
    }

    protected abstract void createContents(Shell shell);

    /**
     * Binds the window to one store; a later call with a different store fails the check. Saved
     * bounds take priority, and an empty store is seeded with the default. Bounds are fitted to
     * the display. If other windows already use the same store, the bounds move to a cascade slot
     * on the monitor at their origin so they don't exactly cover an existing window. The saved
     * maximized flag is applied after setBounds, so un-maximizing returns to those bounds.
     */
    public void restoreBounds(@NotNull BoundsStore store, @NotNull Rectangle defaultBounds) {
        Diagnostics.check(this.boundsStore == null || this.boundsStore == store);
        this.boundsStore = store;
        // True only when this window is the sole one registered for the store.
        boolean firstWindow = this.registerWindow(store);
        Rectangle bounds = store.getBounds(this.shell);
        if (bounds == null) {
            bounds = defaultBounds;
            // Persists the default so the store holds bounds even before the first move or resize.
            store.setBounds(defaultBounds);
        }

        bounds = WidgetUtils.fitToDisplay(bounds, this.shell.getDisplay());
        if (!firstWindow) {
            // another window shares this store, so cascade instead of covering it
            Rectangle monitorBounds = WidgetUtils.getMonitorBoundsAt(new Point(bounds.x, bounds.y), this.shell.getDisplay());
            Point location = computeCascadePosition(this, new Point(bounds.width, bounds.height), monitorBounds);
            bounds.x = location.x;
            bounds.y = location.y;
        }

        LOGGER.debug("setting bounds " + bounds + " for " + ControlNames.toDebugString(this));
        this.shell.setBounds(bounds);
        if (store.isMaximized()) {
            LOGGER.debug("maximizing " + ControlNames.toDebugString(this));
            this.shell.setMaximized(true);
        }
    }

    public final void close() {
        this.shell.close();
    }

    public final void dispose() {
        this.shell.dispose();
    }

    public final void addListener(@NotNull WindowLifecycleListener listener) {
        SwtThreads.assertSwtThread();
        this.listeners.add(listener);
    }

    public void activate() {
        if (Platform2.isLinux()) {
            this.shell.forceActive();
        } else {
            this.shell.setActive();
        }
    }

    /**
     * Clamps the requested minimum to the primary monitor area (or client area when there is none)
     * and writes the clamped values back into the passed point; for example, 2000x900 on a
     * 1920x1040 area becomes 1920x900.
     */
    protected final void applyMinimumSize(@NotNull Point size) {
        Display display = this.shell.getDisplay();
        Monitor primaryMonitor = display.getPrimaryMonitor();
        Rectangle area = primaryMonitor != null ? WidgetUtils.getMonitorArea(primaryMonitor) : display.getClientArea();
        size.x = Math.min(size.x, area.width);
        size.y = Math.min(size.y, area.height);
        this.shell.setMinimumSize(size);
    }

    public void setTitle(String title) {
        this.title = title;
        this.shell.setText(title);
    }

    protected void onCreated(@NotNull Shell shell) {
    }

    protected void onOpen() {
    }

    /**
     * Reached only for a Close event after the window opened, with the native close already
     * vetoed; the default disposes, and an override that returns without disposing keeps the
     * window open.
     */
    protected void onCloseRequested() {
        this.dispose();
    }

    protected void onClosed() {
    }

    /**
     * Dispatches shell events. Resize and Move save bounds, immediately except on macOS; the other
     * types drive the hooks and the listener notifications.
     */
    private void handleEvent(Event event) {
        // 11 = Resize, 10 = Move
        if (event.type != SWT.Resize && event.type != SWT.Move) {
            if (event.type == SWT.Move) {
                this.saveBounds();
            } else if (event.type == SWT.Show) {
                LOGGER.info("opening " + ControlNames.toDebugString(this));
                this.onOpen();
                this.opened = true;
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    WindowLifecycleListener listener = (WindowLifecycleListener)iterator.next();
                    listener.windowOpened();
                }
            } else if (event.type == SWT.Close) {
                if (!this.opened) {
                    return;
                }

                // Vetoes the native close so that closing always goes through onCloseRequested.
                event.doit = false;
                this.onCloseRequested();
            } else if (event.type == SWT.Dispose) {
                // State is updated and the window is removed from the store map before onClosed
                // and the listeners run, so later placements no longer avoid it.
                this.opened = false;
                this.closed = true;
                LOGGER.info("closed " + ControlNames.toDebugString(this));
                this.unregisterWindow();
                this.onClosed();
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    WindowLifecycleListener listener = (WindowLifecycleListener)iterator.next();
                    listener.windowClosed();
                }
            } else if (event.type == SWT.Activate) {
                LOGGER.debug("activated " + ControlNames.toDebugString(this));
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    WindowLifecycleListener listener = (WindowLifecycleListener)iterator.next();
                    listener.windowActivated();
                }
            } else if (event.type == SWT.Deactivate) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    WindowLifecycleListener listener = (WindowLifecycleListener)iterator.next();
                    listener.windowDeactivated();
                }
            }

        } else if (Platform2.isMacOS()) {
            // on macOS the bounds are saved once after a delay
            if (this.pendingBoundsSave == null) {
                // One save runs a second after the first Move or Resize; events arriving meanwhile
                // see the pending runnable and schedule nothing.
                this.pendingBoundsSave = new DeferredBoundsSave(this);
                SwtThreads.runAfterDelay(1000, this.pendingBoundsSave);
            }

        } else {
            this.saveBounds();
        }
    }

    /**
     * Does nothing without a store or while hidden. A maximized window records only the flag and
     * leaves the stored bounds untouched, so a later restore returns to the last normal size.
     */
    public void saveBounds() {
        if (this.boundsStore != null && this.shell.isVisible()) {
            if (this.shell.getMaximized()) {
                this.boundsStore.setMaximized(true);
            } else {
                this.boundsStore.setMaximized(false);
                Rectangle bounds = this.shell.getBounds();
                LOGGER.debug("saving bounds " + bounds + " for " + ControlNames.toDebugString(this));
                this.boundsStore.setBounds(bounds);
            }

        }
    }

    /**
     * Creates the identity set for a store on first use; returns true when the set holds exactly
     * one window after adding this one.
     */
    private boolean registerWindow(BoundsStore store) {
        Set windows = (Set)WINDOWS_BY_STORE.get(store);
        if (windows == null) {
            windows = new ReferenceSet(ReferenceStrategy.IDENTITY);
            WINDOWS_BY_STORE.put(store, windows);
        }

        windows.add(this);
        return windows.size() == 1;
    }

    /**
     * Checks that the store's set exists and contained this window, drops the map entry once the
     * set is empty, and clears boundsStore so a repeated call does nothing.
     */
    private void unregisterWindow() {
        if (this.boundsStore != null) {
            Set windows = (Set)Diagnostics.checkNotNull(WINDOWS_BY_STORE.get(this.boundsStore));
            Diagnostics.check(windows.remove(this));
            if (windows.isEmpty()) {
                WINDOWS_BY_STORE.remove(this.boundsStore);
            }

            this.boundsStore = null;
        }
    }

    /**
     * Adds the key to the menu and returns the registered appearance so the caller can attach an
     * accelerator.
     */
    private static ActionAppearance addCommand(MenuBuilder menuBuilder, MenuItemRegistry registry, ActionKey key, String text, String tooltip) {
        menuBuilder.add(key);
        return registry.register(key, text, tooltip);
    }

    /**
     * Marks as occupied the bounds of every other registered window that is neither disposed nor
     * maximized, across all stores rather than just this window's store; disposed windows are
     * logged and skipped. The placer then chooses a location for the size within the area.
     */
    private static Point computeCascadePosition(BaseWindow window, Point size, Rectangle area) {
        BoundsPlacer placer = new BoundsPlacer(area);
        Iterator storeIterator = WINDOWS_BY_STORE.keySet().iterator();

        while(storeIterator.hasNext()) {
            BoundsStore store = (BoundsStore)storeIterator.next();
            Set windows = (Set)WINDOWS_BY_STORE.get(store);
            Iterator windowIterator = windows.iterator();

            while(windowIterator.hasNext()) {
                BaseWindow other = (BaseWindow)windowIterator.next();
                if (other != window) {
                    if (other.shell.isDisposed()) {
                        LOGGER.warn("frame already disposed " + ControlNames.toDebugString(other));
                    } else {
                        if (!other.shell.getMaximized()) {
                            placer.addOccupied(other.shell.getBounds());
                        }

                        if (!other.shell.getMaximized()) {
                            placer.addOccupied(other.shell.getBounds());
                        }
                    }
                }
            }
        }

        return placer.place(size);
    }

    static {
        // Maximize has no keystroke on any platform, and minimize has one only on macOS; full
        // screen is offered on Windows and Linux, and elsewhere only when Platform2 reports native
        // support.
        CLOSE_KEY_STROKE = Platform2.isMacOS() ? KeyStroke.getInstance(SWT.COMMAND, 87) : KeyStroke.getInstance(SWT.CTRL, SWT.F4);
        FULL_SCREEN_KEY_STROKE = Platform2.isMacOS() ? KeyStroke.getInstance(SWT.COMMAND | SWT.CTRL, 70) : KeyStroke.getInstance(SWT.NONE, SWT.F11);
        MAXIMIZE_KEY_STROKE = null;
        MINIMIZE_KEY_STROKE = Platform2.isMacOS() ? KeyStroke.getInstance(SWT.COMMAND, 77) : null;
        SUPPORTS_FULL_SCREEN = Platform2.isWindows() || Platform2.isLinux() || Platform2.hasNativeFullScreen();
        supportsFullScreen = SUPPORTS_FULL_SCREEN;
    }

    /**
     * Single SWT listener for every event type, passing each event to the window's private
     * handler.
     */
    private static class WindowEventForwarder implements Listener {
        final BaseWindow window;

        WindowEventForwarder(BaseWindow window) {
            this.window = window;
        }

        public void handleEvent(Event event) {
            this.window.handleEvent(event);
        }
    }

    /**
     * Closes through the shell, so the Close event path and onCloseRequested apply.
     */
    private static class CloseAction extends Action {
        final BaseWindow window;

        CloseAction(BaseWindow window) {
            this.window = window;
        }

        @Override
        protected void execute() {
            this.window.close();
        }
    }

    private static class FullScreenAction extends Action {
        final BaseWindow window;

        FullScreenAction(BaseWindow window) {
            this.window = window;
        }

        @Override
        protected void execute() {
            this.window.getShell().setFullScreen(this.isChecked());
        }
    }

    /**
     * Toggles the shell between maximized and normal on each execution.
     */
    private static class MaximizeAction extends Action {
        final BaseWindow window;

        MaximizeAction(BaseWindow window) {
            this.window = window;
        }

        @Override
        protected void execute() {
            this.window.getShell().setMaximized(!this.window.getShell().getMaximized());
        }
    }

    /**
     * Toggles the minimized state on each execution.
     */
    private static class MinimizeAction extends Action {
        final BaseWindow window;

        MinimizeAction(BaseWindow window) {
            this.window = window;
        }

        @Override
        protected void execute() {
            this.window.setMinimized(!this.window.isMinimized());
        }
    }

    /**
     * Clears the pending marker before saving so the next move or resize can schedule again, and
     * skips the save if the shell was disposed during the delay.
     */
    private static class DeferredBoundsSave implements Runnable {
        final BaseWindow window;

        DeferredBoundsSave(BaseWindow window) {
            this.window = window;
        }

        public void run() {
            this.window.pendingBoundsSave = null;
            if (!this.window.getShell().isDisposed()) {
                this.window.saveBounds();
            }
        }
    }
}
