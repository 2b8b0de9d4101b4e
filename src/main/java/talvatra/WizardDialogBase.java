package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.WidgetFactory;

/**
 * A dialog that shows its pages one at a time. Next runs the page's request, which moves on; on the
 * last page it finishes: onFinish runs and the dialog closes with result 2.
 */
public abstract class WizardDialogBase extends ShellDialog implements DialogContainer {
    /**
     * Pages in the order they registered. currentPage indexes this list and is -1 until a page is
     * shown.
     */
    private final List pages = new ArrayList();
    private final Composite container;
    private final ButtonBar buttonBar;
    private final WizardButtonAction backAction;
    private final WizardButtonAction nextAction;
    private final WizardButtonAction cancelAction;
    private Composite pageArea;
    private StackLayout pageLayout;
    private Label titleLabel;
    private Label messageLabel;
    private int currentPage = -1;
    private boolean running;
    private boolean cancellable;
    private String runningMessage;
    private String finishText = "Finish";
    /**
     * Cleared while a page's progress panel is busy. This is separate from running and does not
     * affect Cancel.
     */
    private boolean buttonsEnabled = true;
    private final Buttons buttons = new Buttons();

    protected WizardDialogBase(int style, @NotNull DialogHost host) {
        super(style, host);
        // The controls are created here but are placed in the grid only in createContents.
        container = WidgetFactory.createContainer(getDialogShell());
        titleLabel = new Label(container, SWT.NONE);
        messageLabel = new Label(container, SWT.WRAP);
        pageArea = WidgetFactory.createContainer(container);
        pageLayout = new StackLayout();
        pageArea.setLayout(pageLayout);
        buttonBar = new ButtonBar(container);
        // onButton reads only the sign of these steps: -1 goes back, 1 goes on, 0 cancels.
        backAction = new WizardButtonAction(this, "< Back", -1);
        nextAction = new WizardButtonAction(this, "Next >", 1);
        cancelAction = new WizardButtonAction(this, "Cancel", 0);
        buttonBar.addButton(backAction, ButtonRole.PRIMARY);
        buttonBar.addButton(nextAction, ButtonRole.PRIMARY);
        buttonBar.addButton(cancelAction, ButtonRole.CANCEL);
    }

    protected abstract void initViews();

    protected void initShell(@NotNull Shell shell) {
        // Shows the first page. With no pages, showPage(0) returns without changing anything.
        showPage(0);
    }

    protected void onFinish() {
    }

    @NotNull
    public final ButtonBar getButtonBar() {
        return buttonBar;
    }

    @NotNull
    public final Buttons getButtons() {
        return buttons;
    }

    @NotNull
    public final DialogHost getHost() {
        return getOwner();
    }

    public void addPage(@NotNull WizardPage page) {
        pages.add(page);
    }

    protected void createContents(@NotNull Shell shell) {
        // Pages register in their constructors, so initViews has to create them before their
        // controls are built below.
        initViews();
        for (int i = 0; i < pages.size(); i++)
            ((WizardPage) pages.get(i)).createPage(pageArea);

        // Three columns: padding, resizable content, padding. Rows 1, 3, 5 and 7 hold the title,
        // message, page area and buttons, with padding and gaps between them; only the page-area
        // row grows.
        GridBuilder builder = new GridBuilder(container);
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addDefaultColumnPadding();
        builder.addDefaultRowPadding();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowResizable();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.addDefaultRowPadding();
        builder.placeControl(titleLabel, 1, 1);
        builder.placeControl(messageLabel, 3, 1);
        builder.placeControl(pageArea, 5, 1);
        builder.placeControl(buttonBar.getControl(), 7, 1);

        // Runs after layout, so showPage can lay out and focus the first page.
        initShell(shell);
    }

    @Nullable
    protected final WizardPage getCurrentPage() {
        // Null before the first page is shown and when there are no pages.
        return currentPage >= 0 && currentPage < pages.size() ? (WizardPage) pages.get(currentPage) : null;
    }

    /**
     * Pages reach this from onNext. On the last page it finishes instead: onFinish runs, then
     * close(2).
     */
    public void showNextPage() {
        if (currentPage + 1 < pages.size()) {
            showPage(currentPage + 1);
            return;
        }
        onFinish();
        close(2);
    }

    public void showPreviousPage() {
        if (currentPage > 0)
            showPage(currentPage - 1);
    }

    public void setRunning(boolean running, boolean cancellable, @Nullable String message) {
        this.running = running;
        this.cancellable = cancellable;
        // The running message is dropped when running ends, so the page's own error or description
        // shows again.
        runningMessage = running ? message : null;
        updateButtons();
    }

    /**
     * Shows the current page again: its fields are validated anew and the buttons follow.
     */
    public void refreshContents() {
        WizardPage page = getCurrentPage();
        if (page != null)
            page.onPageShown();
        updateButtons();
    }

    public void updateButtons() {
        // Returns early once the dialog is disposed, because the widgets used below are gone.
        if (isDisposed())
            return;
        WizardPage page = getCurrentPage();
        backAction.setEnabled(buttonsEnabled && !running && currentPage > 0);
        // isComplete reflects the last verify and does not validate again.
        nextAction.setEnabled(buttonsEnabled && !running && page != null && page.isComplete());
        // On the last page Next shows finishText, which FinishButton.setText can change.
        nextAction.setText(currentPage + 1 < pages.size() ? "Next >" : finishText);
        // Cancel is enabled while idle. While running, it is enabled only when the task is
        // cancellable.
        buttonBar.getCancelButton().setEnabled(!running || cancellable);
        if (page == null)
            return;
        titleLabel.setText(page.getTitle() != null ? page.getTitle() : "");
        // The running message comes first, then the page's error, then its description. An invalid
        // page shows its error until a task starts.
        String message = runningMessage != null ? runningMessage : page.getErrorMessage() != null ? page.getErrorMessage() : page.getDescription();
        messageLabel.setText(message != null ? message : "");
        container.layout(true, true);
    }

    public void showPage(@NotNull WizardPage page) {
        int index = pages.indexOf(page);
        if (index >= 0)
            showPage(index);
    }

    private void showPage(int index) {
        // Callers pass only non-negative indexes; an index past the end is ignored.
        if (index >= pages.size())
            return;
        // currentPage is set before onPageShown, because validation calls updateButtons, which has
        // to see the new page.
        currentPage = index;
        WizardPage page = (WizardPage) pages.get(index);
        pageLayout.topControl = page.getPageControl();
        pageArea.layout(true, true);
        // onPageShown validates and may set the error message, which updateButtons then shows.
        page.onPageShown();
        updateButtons();
        Control focus = page.getSelectedControl();
        if (focus != null)
            focus.setFocus();
    }

    void onButton(int step) {
        if (step < 0) {
            showPreviousPage();
        } else if (step > 0) {
            WizardPage page = getCurrentPage();
            // isValid validates now and records the result. performRequest runs only on a valid
            // page, and the page itself moves on.
            if (page != null && page.isValid())
                page.performRequest();
        } else {
            cancel();
        }
    }

    /**
     * The navigation buttons, turned on and off together; the primary one is Next, which shows the
     * finish text on the last page.
     */
    public final class Buttons {
        private final FinishButton primary = new FinishButton();

        @NotNull
        public FinishButton getPrimary() {
            return primary;
        }

        /**
         * Takes the busy state of a page's progress panel: Back and Next wait while it is busy.
         */
        public void setEnabled(boolean busy) {
            // Busy is inverted into buttonsEnabled; Cancel does not depend on it.
            buttonsEnabled = !busy;
            updateButtons();
        }
    }

    public final class FinishButton {
        public void setText(@NotNull String text) {
            finishText = text;
            updateButtons();
        }
    }
}
