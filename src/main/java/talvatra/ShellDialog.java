package talvatra;

import com.miratra.app.gui.BoundsStore;
import com.miratra.app.gui.HelpProvider;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class ShellDialog {
    /**
     * Read and incremented only in initialize, which runs on the SWT thread, so there is no
     * synchronization.
     */
    private static int nextDialogId;
    final DialogHost owner;
    final Shell shell;
    private String logName;
    private String title;
    int result;
    private HelpProvider helpProvider;
    private boolean keepOpen;
    private BoundsStore boundsStore;

    protected abstract void createContents(@NotNull Shell shell);

    static boolean isShellDisposing(Shell shell) {
        // Compared by identity, so only the Boolean.TRUE instance counts; a missing key gives
        // false.
        return shell.getData("miratra.disposing") == Boolean.TRUE;
    }

    /**
     * Must run on the SWT thread. Modality is taken from a non-disposed parent, and when it is not
     * application modal the dialog becomes primary modal.
     */
    protected ShellDialog(int style, @NotNull DialogHost owner) {
        super();
        // -1 stays the result unless close records another code; cancel also uses -1.
        this.result = -1;

        SwtThreads.assertSwtThread();

        Shell parentShell = owner.getShell();
        // A disposed parent is treated as no parent, so the shell is created on the default
        // display.
        if ((parentShell != null) && parentShell.isDisposed()) parentShell = null;

        // Inherit application modality from the parent shell
        if (parentShell != null) {
            // A parent with style bit 0x80 set is not used as the source of application modality.
            final Shell realParent = ((parentShell.getStyle() & 0x80) == 0) ? parentShell : null;
            // Only a realParent that is itself application modal passes that modality on; other
            // style bits are not copied.
            if ((realParent != null) && ((realParent.getStyle() & SWT.APPLICATION_MODAL) != 0))
                style |= SWT.APPLICATION_MODAL;
        }

        // Otherwise fall back to primary modality
        if ((style & SWT.APPLICATION_MODAL) == 0)
            style |= SWT.PRIMARY_MODAL;

        shell = (parentShell != null) ? new Shell(parentShell, style) : new Shell(Display.getDefault(), style);
        shell.setImages(DialogHelper.getImages());

        // Without a usable parent a fresh host is created for this shell, so owner is never null.
        if (parentShell == null)
            owner = SwtThreads.getSharedContext().registerShell(shell);
        this.owner = owner;

        // Both listeners hold this dialog and are registered once per shell, before any contents
        // exist.
        shell.addShellListener(new DialogShellListener(this));
        shell.addControlListener(new DialogPlacementListener(this));
    }

    public String toString() {
        StringBuilder s = new StringBuilder();
        if (ControlNames.SHOW_CLASS_NAME) {
            s.append(getClass().getName());
            s.append(" ");
        }
        s.append(ControlNames.describe(this));
        s.append(" - ");
        // A title that was never set is appended as "null".
        s.append(title);
        return s.toString();
    }

    public boolean isDisposed() {
        return this.shell.isDisposed();
    }

    public final String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
        // The field and the shell text are set together, so getTitle matches the window's caption.
        shell.setText(title);
    }

    public void setHelpProvider(HelpProvider helpProvider) {
        this.helpProvider = helpProvider;
    }

    public boolean isVisible() {
        return this.shell.isVisible();
    }

    @NotNull
    public final DialogHost getOwner() {
        return owner;
    }

    @NotNull
    public DialogHost getHost() {
        // Returns the same host as getOwner.
        return owner;
    }

    @NotNull
    public final Shell getDialogShell() {
        return this.shell;
    }

    public void keepOpen() {
        this.keepOpen = true;
    }

    protected final void setDefaultButton(Button button) {
        shell.setDefaultButton(button);
    }

    /**
     * The sequence is: build the contents, register the dispose handler, ask the owner, then show.
     * If the owner refuses, the shell is disposed immediately and the dispose handler still
     * reports the result, which stays -1.
     */
    public final void open(@NotNull DialogResultHandler handler) {
        SwtThreads.assertSwtThread();

        initialize();
        if (boundsStore != null) {
            restoreBounds();
        }

        // For a shell created on the display without a parent this is null, which setMenuEnabled
        // accepts.
        Shell parentShell = (Shell) shell.getParent();

        // On Mac the parent's menu bar is disabled while the dialog is open and re-enabled by the
        // dispose handler.
        if (Platform2.isMac())
            setMenuEnabled(false, parentShell);

        // The bounds listener from restoreBounds is added before this one, so bounds are stored
        // before the result handler runs.
        shell.addListener(SWT.Dispose, new DisposeHandler(this, parentShell, handler));

        if (!owner.canClose(this)) {
            shell.dispose();
            return;
        }

        // Queued tasks of the shared context run before the shell becomes visible.
        SwtThreads.getSharedContext().runTasks();
        WidgetUtils.openAndActivate(shell, "dialog", keepOpen);
    }

    /**
     * The dialog opens at the bounds stored there, and stores its bounds when it closes.
     */
    public final void setDialogSettings(@NotNull BoundsStore boundsStore) {
        this.boundsStore = boundsStore;
    }

    private void restoreBounds() {
        final Rectangle bounds = boundsStore.getBounds(shell);
        if (bounds != null) {
            // Stored bounds are fitted to the current display, so a stored position on a screen
            // that no longer exists still lands visible.
            shell.setBounds(WidgetUtils.fitToDisplay(bounds, shell.getDisplay()));
        }
        shell.addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                boundsStore.setBounds(shell.getBounds());
            }
        });
    }

    public final void show(@NotNull DialogResultHandler handler) {
        // Each of these methods opens the dialog with the handler; none of them only stores it.
        open(handler);
    }

    public final void openWithResultHandler(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    public final void setPrimaryChoiceListener(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    public final void setChoiceListener(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    public final void setListener(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    public final void addResultHandler(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    public final void setCallback(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    public final void addListener(@NotNull DialogResultHandler handler) {
        open(handler);
    }

    protected void placeDialog(@NotNull Shell shell) {
        // Without a provider set, a new default HelpProvider is attached, so every dialog gets
        // one.
        HelpProvider provider = (helpProvider != null) ? helpProvider : new HelpProvider();
        provider.attachTo(shell);
    }

    protected void updatePlacement(@NotNull Shell shell) {
        if (helpProvider != null)
            helpProvider.updateFor(shell);
    }

    protected void cancel() {
        // A cancel reports -1, the same as a dialog disposed without close being called.
        close(-1);
    }

    protected void onActivate() {
        SwtThreads.assertSwtThread();

        setInitialFocus();
    }

    protected void setInitialFocus() {
        Control focusTarget = WidgetUtils.findFirstFocusTargetIn((Composite) shell);
        if (focusTarget != null)
            focusTarget.setFocus();
    }

    /**
     * Records the result before disposal, so the dispose handler reports this code. Closing while
     * child shells remain is logged with a stack trace but still proceeds.
     */
    protected void close(int result) {
        SwtThreads.assertSwtThread();

        this.result = result;
        if (hasChildShells())
            getLogger().warn("Closing dialog with child dialog(s) " + logName + " " + toString(), new Throwable());
        shell.dispose();
    }

    protected void onShown() {
        getLogger().info("Showed dialog " + logName);
    }

    /**
     * Dialog ids grow per open call and appear only in log names. The content's preferred size
     * becomes both the initial and the minimum size.
     */
    private void initialize() {
        // The id is taken before the increment, so the first dialog logs as 0.
        logName = nextDialogId + " (" + ControlNames.describe(shell) + ") '" + toString() + "' (owner: " + ControlNames.describe(shell.getParent()) + ")";
        nextDialogId++;
        getLogger().info("Showing dialog " + logName);

        shell.setLayout(new FillLayout());
        // Contents must exist before the size is resolved, since the preferred size comes from
        // them.
        createContents(shell);
        Point initialSize = LayoutHelper.getResolvedSize(shell);
        shell.setMinimumSize(initialSize);
        shell.setSize(initialSize);
        // Placement runs after the size is set, so the provider sees the final initial size.
        placeDialog(shell);
    }

    /**
     * Does nothing when the parent is null, disposed, or has no menu bar.
     */
    void setMenuEnabled(boolean b, Shell parent) {
        if ((parent != null) && !parent.isDisposed()) {
            Menu menuBar = parent.getMenuBar();
            if (menuBar == null) return;
            // A menu bar is enabled or disabled as a whole, not item by item.
            menuBar.setEnabled(b);
        }
    }

    private Logger3 getLogger() {
        return LoggerFactory3.getLogger("q.dialog");
    }

    private boolean hasChildShells() {
        return this.shell.getShells().length > 0;
    }
}
