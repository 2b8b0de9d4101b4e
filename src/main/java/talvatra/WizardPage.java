package talvatra;

import com.miratra.app.gui.Panels;
import com.miratra.app.gui.WidgetUtils;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A page of a wizard dialog. It registers with its container when created; the container builds
 * its control, shows it and runs performRequest when the user goes on.
 */
public abstract class WizardPage {
    private final String name;
    private final DialogContainer owner;
    private final PageValidation validation;
    private final BindingRegistry bindings;
    private Control control;
    private String errorMessage;
    /**
     * True until a verify fails, so Next starts enabled.
     */
    private boolean complete = true;

    /**
     * The page registers itself with the owner while still being constructed, before any subclass
     * field is set.
     */
    protected WizardPage(String name, @NotNull DialogContainer owner) {
        this.name = name;
        this.owner = owner;
        this.validation = new PageValidation(this, owner.getDialogShell());
        // Every registry getter below returns this one object taken from the validation.
        this.bindings = validation.getHandle();
        owner.addPage(this);
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return null;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        return createContents(parent);
    }

    @NotNull
    public Control createContents(@NotNull Composite parent) {
        return Panels.createPanel(parent);
    }

    @NotNull
    public final Control createPage(@NotNull Composite parent) {
        // Kept so that getPageControl returns this control even when getControl is overridden.
        control = createControl(parent);
        return control;
    }

    public Control getControl() {
        return control;
    }

    /**
     * The control createPage made; getControl may be overridden to name another one.
     */
    public final Control getPageControl() {
        return control;
    }

    public Control getSelectedControl() {
        return getFocusControl();
    }

    public Control getFocusControl() {
        Control pageControl = getControl();
        // For a composite, focus goes to its first focus target rather than to the composite
        // itself.
        if (pageControl instanceof Composite) {
            return WidgetUtils.findFirstFocusTargetIn((Composite) pageControl);
        }
        return pageControl;
    }

    @NotNull
    public final DialogContainer getOwner() {
        return owner;
    }

    @NotNull
    public final DialogContainer getWizard() {
        return owner;
    }

    @NotNull
    public final DialogHost getHost() {
        return owner.getOwner();
    }

    public final String getShell() {
        return owner.getTitle();
    }

    public final String getDialogTitle() {
        return owner.getTitle();
    }

    @NotNull
    public final BindingRegistry getBindingRegistry() {
        return bindings;
    }

    @NotNull
    public final BindingRegistry getBindings() {
        return bindings;
    }

    @NotNull
    public final BindingRegistry getValidator() {
        return bindings;
    }

    @NotNull
    public final BindingRegistry getController() {
        return bindings;
    }

    @NotNull
    protected final BindingRegistry createBindingRegistry() {
        return bindings;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final boolean isComplete() {
        return complete;
    }

    protected void validate() throws DialogException {
        validation.validateControl(null);
    }

    /**
     * Validates the page and shows the result; an error without a message shows the given one.
     */
    public final boolean verify(String defaultMessage) {
        try {
            // Validation failures arrive as DialogException. Its message becomes the page's error,
            // or defaultMessage when it has none.
            validate();
            // setStatus updates the owner's buttons every time, so each verify refreshes Next.
            setStatus(null, true);
            return true;
        } catch (DialogException ex) {
            String message = ex.getMessage();
            setStatus(message != null ? message : defaultMessage, false);
            return false;
        }
    }

    public final boolean isValid() {
        // With a null default, an error without a message disables Next but leaves the page's
        // description on show.
        return verify(null);
    }

    public void onPageShown() {
        refreshPanel();
    }

    /**
     * Fields that were valid when the page was shown report their first failure without a message.
     */
    public void refreshPanel() {
        // Validation is enabled and the valid views are refreshed before verify runs.
        validation.setEnabled(true);
        validation.refreshValidViews();
        verify(null);
    }

    /**
     * Runs when the user goes on from this page; the page moves on once its own steps are done.
     */
    public void performRequest() {
        // The chain performRequest, finish, performOk, onNext ends in showNextPage. An override at
        // any step can delay or stop the move.
        finish();
    }

    public void finish() {
        performOk();
    }

    public void performOk() {
        onNext();
    }

    public void onNext() {
        owner.showNextPage();
    }

    /**
     * Goes back one page, or does nothing on the first page.
     */
    public void cancelRequest() {
        owner.showPreviousPage();
    }

    /**
     * Every status change reaches the owner's buttons and message label.
     */
    final void setStatus(String message, boolean valid) {
        errorMessage = message;
        complete = valid;
        owner.updateButtons();
    }
}
