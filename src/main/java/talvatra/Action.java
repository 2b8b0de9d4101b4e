package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command shown as menu items, tool items and buttons. The widgets it is attached to follow its
 * text, image, check and enabled state; selecting one of them runs the command.
 * <p/>
 * Subclasses name their command hook in several ways (execute, run, perform, ...). Each hook that a
 * subclass leaves alone hands on to the next one, so whichever hook is overridden is the one that
 * runs, whichever entry point a caller uses.
 */
public abstract class Action implements Completion {

    /**
     * The hook indices fix the order of the chain: proceed hands hook n on to hook (n + 1) %
     * HOOK_COUNT, and callHook maps each index back to its method. Renumbering changes which hook
     * a call reaches first.
     */
    private static final int EXECUTE = 0;
    private static final int RUN = 1;
    private static final int PERFORM = 2;
    private static final int PERFORM_ACTION = 3;
    private static final int DO_RUN = 4;
    private static final int ON_ACTION = 5;
    private static final int APPLY_ACTION = 6;
    private static final int APPLY = 7;
    private static final int DO_WORK = 8;
    private static final int POPULATE = 9;
    private static final int ACTIVATE_SELECTED_TAB = 10;
    private static final int RUN_REFRESH = 11;
    private static final int NOTIFY_MODEL = 12;
    private static final int ON_TOGGLED = 13;
    private static final int REFRESH_STATE = 14;
    private static final int ON_UPDATE = 15;
    /**
     * Must be one more than the last index. Otherwise the chain skips hooks or never reaches
     * ON_UPDATE, which callHook handles through its default branch.
     */
    private static final int HOOK_COUNT = 16;

    /**
     * The widgets this action is shown on. A widget is removed when it is disposed, or when
     * updateWidgets finds it disposed.
     */
    private final List widgets = new ArrayList();
    private ActionKey id;
    private String text;
    private String description;
    private Image image;
    private KeyStroke keyStroke;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean checkable;
    private boolean radio;
    private boolean checked;
    /**
     * The enabled state the widgets show. showOn reads this rather than recomputing, so a widget
     * shows what the last updateState found.
     */
    private boolean lastEnabled = true;
    /**
     * The index of the hook whose call started the running chain, or -1 when no chain is running.
     */
    private int firstHook = -1;

    protected Action() {
        this(null);
    }

    protected Action(@Nullable String text) {
        this.text = text;
    }

    // ---------------------------------------------------------------- id

    @Nullable
    public ActionKey getId() {
        return id;
    }

    @Nullable
    public ActionKey getKey() {
        return id;
    }

    @Nullable
    public ActionKey getActionKey() {
        return id;
    }

    /**
     * Gives the action the key it is registered under.
     */
    public void attachListener(@NotNull ActionKey key) {
        this.id = key;
    }

    // ---------------------------------------------------------------- presentation

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getName() {
        return text;
    }

    public void setText(@Nullable String text) {
        this.text = text;
        updateWidgets();
    }

    public void setName(@Nullable String name) {
        setText(name);
    }

    public void setLabel(@Nullable String label) {
        setText(label);
    }

    public void setTitle(@Nullable String title) {
        setText(title);
    }

    public void setMenuTitle(@Nullable String title) {
        setText(title);
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
        updateWidgets();
    }

    public void setToolTip(@Nullable String toolTip) {
        setDescription(toolTip);
    }

    public void setTooltip(@Nullable String toolTip) {
        setDescription(toolTip);
    }

    @Nullable
    public Image getImage() {
        return image;
    }

    public void setImage(@Nullable Image image) {
        this.image = image;
        updateWidgets();
    }

    public void setIcon(@Nullable Image icon) {
        setImage(icon);
    }

    @Nullable
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    @Nullable
    public KeyStroke getStroke() {
        return keyStroke;
    }

    public void setKeyStroke(@Nullable KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
        updateWidgets();
    }

    public void setAccelerator(@Nullable KeyStroke keyStroke) {
        setKeyStroke(keyStroke);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // ---------------------------------------------------------------- check state

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setToggle(boolean toggle) {
        setCheckable(toggle);
    }

    public boolean isRadio() {
        return radio;
    }

    /**
     * A radio action is checkable too; choosing it checks it and never unchecks it.
     */
    public void setRadio(boolean radio) {
        this.radio = radio;
        if (radio) {
            this.checkable = true;
        }
    }

    public void setCurrent(boolean current) {
        setRadio(current);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateWidgets();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    /**
     * The SWT style of the menu item, tool item or button that shows this action.
     */
    public int getStyle() {
        if (radio) {
            return SWT.RADIO;
        }
        return checkable ? SWT.CHECK : SWT.PUSH;
    }

    // ---------------------------------------------------------------- enabled state

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateState();
    }

    /**
     * The enabled check is a chain as well: a subclass overrides whichever of these it likes. It
     * ends at isReady, which returns the flag from setEnabled.
     */
    protected boolean isEnabled() {
        return computeEnabled();
    }

    protected boolean computeEnabled() {
        return doCheck();
    }

    protected boolean doCheck() {
        return canStart();
    }

    protected boolean canStart() {
        return isReady();
    }

    protected boolean isReady() {
        return enabled;
    }

    /**
     * Called when the computed enabled state differs from the one the widgets showed.
     */
    protected void onEnabledChanged() {
        updateWidgets();
    }

    /**
     * Recomputes the enabled state and shows it, with text, image and check state, on every
     * attached widget.
     */
    public void updateState() {
        // On a change, onEnabledChanged runs first, and the widgets are then updated again whether
        // or not the state changed.
        final boolean nowEnabled = isEnabled();
        if (nowEnabled != lastEnabled) {
            lastEnabled = nowEnabled;
            onEnabledChanged();
        }
        updateWidgets();
    }

    public void update() {
        updateState();
    }

    public void onComplete() {
        updateState();
    }

    protected void refresh() {
        updateState();
    }

    public void initialize() {
        updateState();
    }

    public void finishInit() {
        updateState();
    }

    // ---------------------------------------------------------------- widgets

    /**
     * Shows this action on the widget and runs it when the widget is selected. The widget is
     * forgotten when it is disposed.
     */
    public void install(@NotNull final Widget widget) {
        widgets.add(widget);
        // Keyed by this class's name, so whoever holds the widget can find the action on it.
        widget.setData(Action.class.getName(), this);
        final Listener listener = new Listener() {
            public void handleEvent(Event event) {
                // One listener serves both events. Dispose drops the widget, and every other event
                // it receives runs the action.
                if (event.type == SWT.Dispose) {
                    widgets.remove(widget);
                }
                else {
                    execute(widget);
                }
            }
        };
        widget.addListener(SWT.Selection, listener);
        widget.addListener(SWT.Dispose, listener);
        // Set before showOn so the new widget shows the current state rather than a stale one.
        lastEnabled = isEnabled();
        showOn(widget);
    }

    /**
     * The widget most recently attached that is still alive, or null.
     */
    @Nullable
    public Widget getWidget() {
        // Searched from the end, so the widget attached last is preferred.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            final Widget widget = (Widget) widgets.get(i);
            if (!widget.isDisposed()) {
                return widget;
            }
        }
        return null;
    }

    @Nullable
    public Shell getParentShell() {
        final Widget widget = getWidget();
        if (widget instanceof Control) {
            return ((Control) widget).getShell();
        }
        if (widget instanceof MenuItem) {
            return ((MenuItem) widget).getParent().getShell();
        }
        if (widget instanceof ToolItem) {
            return ((ToolItem) widget).getParent().getShell();
        }
        // With no live widget, falls back to the active shell of this thread's display. Off the UI
        // thread there is no current display, so this gives null.
        final Display display = Display.getCurrent();
        return display != null ? display.getActiveShell() : null;
    }

    /**
     * The text with its mnemonic, followed by the key stroke for menu items.
     */
    @NotNull
    public String getMenuText() {
        final String label = text != null ? text : "";
        if (keyStroke == null) {
            return label;
        }
        // SWT shows the text after a tab as the menu item's accelerator text, as "&Open" followed
        // by a tab and the formatted stroke.
        return label + "\t" + keyStroke.format();
    }

    private void updateWidgets() {
        // Works on a copy because disposed widgets are removed from the list while it is walked.
        for (Iterator it = new ArrayList(widgets).iterator(); it.hasNext(); ) {
            final Widget widget = (Widget) it.next();
            if (widget.isDisposed()) {
                widgets.remove(widget);
            }
            else {
                showOn(widget);
            }
        }
    }

    private void showOn(Widget widget) {
        final boolean shownEnabled = lastEnabled;
        if (widget instanceof MenuItem) {
            final MenuItem item = (MenuItem) widget;
            item.setText(getMenuText());
            if (keyStroke != null) {
                // SWT takes the accelerator as the modifier bits ORed with the key.
                item.setAccelerator(keyStroke.getModifierKeys() | keyStroke.getNaturalKey());
            }
            // A null image leaves whatever image the widget already has.
            if (image != null) {
                item.setImage(image);
            }
            item.setEnabled(shownEnabled);
            // Only check and radio items carry a selection; push items are left alone.
            if ((item.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
                item.setSelection(checked);
            }
        }
        else if (widget instanceof ToolItem) {
            final ToolItem item = (ToolItem) widget;
            if (image != null) {
                item.setImage(image);
            }
            else if (text != null) {
                item.setText(text);
            }
            item.setToolTipText(toolTipText());
            item.setEnabled(shownEnabled);
            if ((item.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
                item.setSelection(checked);
            }
        }
        else if (widget instanceof Button) {
            final Button button = (Button) widget;
            if (image != null) {
                button.setImage(image);
            }
            if (text != null) {
                button.setText(text);
            }
            button.setToolTipText(toolTipText());
            button.setEnabled(shownEnabled);
            if ((button.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) {
                button.setSelection(checked);
            }
        }
        else if (widget instanceof Item) {
            if (text != null) {
                ((Item) widget).setText(text);
            }
        }
    }

    @Nullable
    private String toolTipText() {
        // An empty description counts as none, so the text is used instead.
        final String tip = description != null && description.length() > 0 ? description : text;
        if (tip == null) {
            return null;
        }
        // Strips mnemonic markers, so "Save &As" becomes "Save As" and "&&" becomes "&". With a
        // key stroke the result is "Save As (" plus the formatted stroke and ")".
        final String plain = tip.replaceAll("&(.)", "$1");
        return keyStroke != null ? plain + " (" + keyStroke.format() + ")" : plain;
    }

    // ---------------------------------------------------------------- running

    /**
     * Runs the action as chosen through the widget: a checkable action first takes the widget's
     * check state, or toggles when the widget is not one of its own. Nothing runs while disabled.
     */
    public void execute(@Nullable Widget widget) {
        // A disabled action only refreshes its widgets, so they show it as disabled, and runs
        // nothing.
        if (!isEnabled()) {
            updateState();
            return;
        }
        if (checkable) {
            // By the time Selection arrives, SWT has already changed an attached widget's
            // selection, so that state is taken over. Any other caller toggles, and a radio action
            // always becomes checked.
            final boolean own = widget != null && widgets.contains(widget);
            final boolean selection;
            if (own && widget instanceof MenuItem) {
                selection = ((MenuItem) widget).getSelection();
            }
            else if (own && widget instanceof ToolItem) {
                selection = ((ToolItem) widget).getSelection();
            }
            else if (own && widget instanceof Button) {
                selection = ((Button) widget).getSelection();
            }
            else {
                selection = radio || !checked;
            }
            checked = selection;
            // SWT sends Selection to the radio item that loses its selection as well. That item
            // takes the unchecked state but does not run.
            if (radio && !selection) {
                updateState();
                return;
            }
        }
        // Enters the hook chain at execute, so whichever hook a subclass overrides is the one that
        // runs.
        execute();
        updateState();
    }

    protected void execute() {
        proceed(EXECUTE);
    }

    protected void run() {
        proceed(RUN);
    }

    protected void perform() {
        proceed(PERFORM);
    }

    protected void performAction() {
        proceed(PERFORM_ACTION);
    }

    protected void doRun() {
        proceed(DO_RUN);
    }

    protected void onAction() {
        proceed(ON_ACTION);
    }

    protected void applyAction() {
        proceed(APPLY_ACTION);
    }

    protected void apply() {
        proceed(APPLY);
    }

    protected void doWork() {
        proceed(DO_WORK);
    }

    protected void populate() {
        proceed(POPULATE);
    }

    protected void activateSelectedTab() {
        proceed(ACTIVATE_SELECTED_TAB);
    }

    protected void runRefresh() {
        proceed(RUN_REFRESH);
    }

    protected void notifyModel() {
        proceed(NOTIFY_MODEL);
    }

    protected void onToggled() {
        proceed(ON_TOGGLED);
    }

    protected void refreshState() {
        proceed(REFRESH_STATE);
    }

    protected void onUpdate() {
        proceed(ON_UPDATE);
    }

    /**
     * Called by a hook that is not overridden: hands on to the next hook. Coming back round to
     * the hook that started means that no hook is overridden.
     */
    private void proceed(int hook) {
        // Only the outermost call records where the chain began. If no hook is overridden, the
        // chain runs from execute (0) through onUpdate (15), back to execute, and then proceed(0)
        // finds 0 recorded and throws.
        final boolean first = firstHook < 0;
        if (first) {
            firstHook = hook;
        }
        else if (firstHook == hook) {
            // Cleared before throwing, so the next call starts a fresh chain.
            firstHook = -1;
            throw new UnsupportedOperationException(getClass().getName() + " implements no command");
        }
        try {
            callHook((hook + 1) % HOOK_COUNT);
        }
        finally {
            // Only the frame that began the chain clears it, also when a hook throws.
            if (first) {
                firstHook = -1;
            }
        }
    }

    private void callHook(int hook) {
        switch (hook) {
            case EXECUTE: execute(); break;
            case RUN: run(); break;
            case PERFORM: perform(); break;
            case PERFORM_ACTION: performAction(); break;
            case DO_RUN: doRun(); break;
            case ON_ACTION: onAction(); break;
            case APPLY_ACTION: applyAction(); break;
            case APPLY: apply(); break;
            case DO_WORK: doWork(); break;
            case POPULATE: populate(); break;
            case ACTIVATE_SELECTED_TAB: activateSelectedTab(); break;
            case RUN_REFRESH: runRefresh(); break;
            case NOTIFY_MODEL: notifyModel(); break;
            case ON_TOGGLED: onToggled(); break;
            case REFRESH_STATE: refreshState(); break;
            // Index 15, ON_UPDATE, lands here.
            default: onUpdate(); break;
        }
    }
}
