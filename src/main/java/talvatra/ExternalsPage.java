/*
 * Wizard step for a selection that spans several commit roots: a table lists the roots with
 * checkboxes backed by the roots set, and a choice editor picks between one message and individual
 * messages. select fills the table and checks every root, runWith writes the checked roots and the
 * choice back before running the task, and updateBugtraq warns when the roots differ in bugtraq
 * properties while one message is chosen. createControl must run before the methods that use table
 * or checkbox.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Panels;

final class ExternalsPage implements HistoryPresenter, DialogListener2 {
    /**
     * Checked roots; the checkbox column holds this same set, so toggling a row edits it directly.
     */
    private final Set roots = new HashSet();
    private final ItemTreeDialog context;
    private final CommitWorkflowContext workContext;
    private TableController table;
    private ChoiceEditor checkbox;
    private final DialogHost parentShell;

    public ExternalsPage(ItemTreeDialog contentPanel, CommitWorkflowContext workflowContext, DialogHost parentShell) {
        context = contentPanel;
        workContext = workflowContext;
        this.parentShell = parentShell;
    }

    public String getTitle() {
        String text = CommitTexts.getRepositoriesLabel();
        if (text == null) {
            throw new IllegalStateException();
        }
        return text;
    }

    public String getDescription() {
        return CommitTexts.getExternalsWarning();
    }

    public Control createControl(Composite parentContainer) {
        if (parentContainer == null) {
            throw new IllegalArgumentException();
        }
        Composite cc = Panels.createPanel(parentContainer);
        String rowKey = CommitTexts.getLocalPathLabel();
        table = new TableController(true, cc);
        table.addColumn(CheckedItemsProvider.create(roots));
        table.addColumn(new CommitRootPathColumn(this, rowKey));
        table.addColumn(new ChangeTitleProvider(this, CommitTexts.getUrlLabel()));
        table.setSize(new Point(150, 100));
        table.applyColumnWidths(new Column[]{new Column(rowKey, false)});
        table.addChangeListener(new ChangeRefreshListener(this));
        TrackGroup tracker = new TrackGroup();
        checkbox = ChoiceEditor.create(CommitTexts.getCommitWorkingCopiesLabel(), CommitTexts.getOneMessageLabel(), CommitTexts.getIndividualMessagesLabel(), tracker, false, cc);
        checkbox.setActive(true);
        context.getResult().addListener(checkbox, this);
        BindingContext bindingContext = BindingContext.create();
        checkbox.setDocument(bindingContext);
        bindingContext.bindAll();
        GridBuilder gb = new GridBuilder(cc);
        gb.addColumnFixed();
        gb.addDefaultColumnPadding();
        gb.addColumnResizable();
        gb.addRowResizable();
        gb.addDefaultRowGap();
        gb.addRowFixed(0, tracker);
        gb.addRowIfRequired();
        gb.placeControl(table.getControl(), 0, 0, 1, 3);
        gb.placeControl(checkbox, 2, 0, 2, 1);
        if (cc == null) {
            throw new IllegalStateException();
        }
        return cc;
    }

    public Control createButtons() {
        return null;
    }

    public void setProvider(WorkingCopyProject provider) {
        // Restores the choice from the stored keepChangelists option; setBusy(false) writes it
        // back inverted the same way, so a true option means the editor is inactive.
        checkbox.setActive(!workContext.getCommitOptions().isKeepChangelists());
    }

    /**
     * This step applies only when the selection holds more than one item; e.g. two roots qualify
     * and one does not.
     */
    public boolean isSelected(CommitSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException();
        }
        return Diagnostics.checkNotNull(selection.getItems()).size() > 1;
    }

    public void runWith(CommitSelection result, Runnable task) {
        if (result == null) {
            throw new IllegalArgumentException();
        }
        if (task == null) {
            throw new IllegalArgumentException();
        }
        // With no root checked, a warning is shown and task is not run.
        if (roots.isEmpty()) {
            DialogHelper.showWarning(CommitTexts.getCommitActionName(), CommitTexts.getSelectRepositoryMessage(), null, false, parentShell);
            return;
        }
        // The inactive editor state goes into the keepLocks flag, and the checked roots replace
        // the selection's items before task runs.
        result.setKeepLocks(!checkbox.isActive());
        result.setItems(roots);
        task.run();
    }

    public void focus() {
    }

    /**
     * Requires more than one item; all of them start checked, then the editor state and warning
     * are recalculated.
     */
    public void select(CommitSelection result) {
        if (result == null) {
            throw new IllegalArgumentException();
        }
        Set items = Diagnostics.checkNotNull(result.getItems());
        Diagnostics.check(items.size() > 1);
        roots.clear();
        roots.addAll(items);
        table.setRows(new ArrayList(items));
        updateBugtraq();
    }

    public void refresh() {
    }

    /**
     * The choice is saved to the commit options only when busy becomes false.
     */
    public void setBusy(boolean busy) {
        if (!busy) {
            workContext.getCommitOptions().setKeepChangelists(!checkbox.isActive());
        }
    }

    public void validate(AbstractEditor editor) {
        if (editor == null) {
            throw new IllegalArgumentException();
        }
        // Only changes to the choice editor affect the bugtraq warning.
        if (editor == checkbox) {
            updateBugtraq();
        }
    }

    /**
     * Enables the choice only for two or more checked roots, then compares the bugtraq info of
     * roots that have a kind, skipping null kinds; the first mismatch ends the scan.
     */
    final void updateBugtraq() {
        checkbox.setEnabled(roots.size() > 1);
        WorkingCopyLocation kind = null;
        boolean sameau = true;
        for (Iterator iterator = roots.iterator(); iterator.hasNext(); ) {
            CommitContext entry = (CommitContext)iterator.next();
            if (entry.getKind() == null) {
                continue;
            }
            if (kind == null) {
                kind = entry.getKind();
            } else if (!BugtraqProperties.equal(WorkingCopyLocation.getInfo(kind), WorkingCopyLocation.getInfo(entry.getKind()))) {
                sameau = false;
                break;
            }
        }

        // E.g. two roots with different bugtraq info and an inactive editor set the warning; an
        // active editor or matching info clears it.
        if (checkbox.isActive() || sameau) {
            context.setWarning((String)null);
        } else {
            context.setWarning("The selected commit roots have different bugtraq-properties which won't be used if the option '" + CommitTexts.getOneMessageLabel() + "' is selected.");
        }
    }
}
