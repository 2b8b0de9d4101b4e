/*
 * Commit-wizard page with two options in one radio group. With the left option, the session keeps
 * its locks. With the right option, the user ticks files in a table of locked paths to unlock
 * after the commit. createControl builds the options and the table and must run before select or
 * runWith, which use the fields it sets. select fills the table from every commit context's locked
 * paths and preselects an option from the workspace's keep-locks setting. runWith writes the
 * choices back into each context and the session, then runs the given task. Each option change
 * reaches onChanged, which updates enablement.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class UnlockFilesPanel extends TreeNodeBase implements ChangeListener2 {
    final CommitWorkflowContext host;
    private TableController fileTable;
    private CheckBoxField2 leftPanel;
    private CheckBoxField2 rightPanel;
    private Action removeAction;
    private Action addAction;
    private Control hintLabel;
    private Button removeButton;
    private Button addButton;

    public UnlockFilesPanel(@NotNull CommitWorkflowContext host) {
        this.host = host;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite panel = Composites.create(parent);
        // Both options are created in the same RadioGroup, and both report their changes to this
        // panel.
        com.miratra.app.gui.RadioGroup group = new com.miratra.app.gui.RadioGroup();
        this.leftPanel = new CheckBoxField2(Texts.leftOptionLabel(), group, panel);
        this.rightPanel = new CheckBoxField2(Texts.rightOptionLabel(), group, panel);
        // Must come before binding, because this call creates the two buttons that are registered
        // in the same BindingContext below.
        Control filesPanel = this.createAdditionalFilesPanel(panel);
        this.leftPanel.addListener(this);
        this.rightPanel.addListener(this);
        BindingContext context = BindingContext.create();
        this.leftPanel.bind(context);
        this.rightPanel.bind(context);
        context.register(this.removeButton);
        context.register(this.addButton);
        context.finish();
        GridBuilder builder = new GridBuilder(panel);
        builder.addDefaultColumnFlexible();
        builder.addColumnResizable();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowResizable();
        builder.placeControl(this.leftPanel.getControl(), 0, 0, 1, 2, true, true, true, false);
        builder.placeControl(this.rightPanel.getControl(), 2, 0, 1, 2, true, true, true, false);
        builder.placeControl(filesPanel, 4, 1);
        return panel;
    }

    public void onChanged(@NotNull AbstractEditor group) {
        this.updateEnablement();
    }

    /**
     * Gives the left option's control when it is selected, and the right option's control in every
     * other case.
     */
    public Control getControl() {
        return this.leftPanel.isSelected() ? this.leftPanel.getControl() : this.rightPanel.getControl();
    }

    public void setProvider(@NotNull WorkingCopyProject project) {
    }

    /**
     * The page applies when at least one commit context has a related path; an empty session gives
     * false.
     */
    public boolean isSelected(@NotNull CommitSelection session) {
        Iterator contextIterator = session.getItems().iterator();

        while (contextIterator.hasNext()) {
            CommitContext ctx = (CommitContext) contextIterator.next();
            if (ctx.getRelatedPaths().size() > 0) {
                return true;
            }
        }

        return false;
    }

    public void select(@NotNull CommitSelection session) {
        // The rows are rebuilt from scratch: one entry per locked path of each context, in
        // iteration order. A path locked in two contexts appears twice.
        List<UnlockEntry> entries = new ArrayList();
        Iterator contextIterator = session.getItems().iterator();

        while (contextIterator.hasNext()) {
            CommitContext ctx = (CommitContext) contextIterator.next();
            Iterator pathIterator = ctx.getLockedPaths().iterator();

            while (pathIterator.hasNext()) {
                RepositoryLocation path = (RepositoryLocation) pathIterator.next();
                entries.add(new UnlockEntry(path));
            }
        }

        this.fileTable.setRows(entries);
        // Runs after setRows, because it reads the new row count.
        this.updateEnablement();
        // Preselects the left option when the workspace keeps locks on commit, otherwise the right
        // one.
        if (this.host.getWorkspace().isKeepLocksOnCommit()) {
            this.leftPanel.select();
        } else {
            this.rightPanel.select();
        }

    }

    public void runWith(@NotNull CommitSelection session, @NotNull Runnable run) {
        // Stays empty while the left option is selected, so every context then gets an empty
        // locked-path set.
        Set<RepositoryLocation> additionalLockedPaths = new HashSet();
        if (this.rightPanel.isSelected()) {
            Iterator entryIterator = this.fileTable.getRows().iterator();

            while (entryIterator.hasNext()) {
                UnlockEntry entry = (UnlockEntry) entryIterator.next();
                if (entry.isSelected()) {
                    additionalLockedPaths.add(entry.getLocation());
                }
            }
        }

        // each commit only gets the chosen paths that belong to it
        Iterator contextIterator = session.getItems().iterator();

        while (contextIterator.hasNext()) {
            CommitContext ctx = (CommitContext) contextIterator.next();
            // Each context gets its own copy, so retainAll on one does not shrink the set for the
            // next. Example: with {A, B} ticked, a context related to {A} gets {A}, and one
            // related to {B, C} gets {B}.
            Set<RepositoryLocation> allAdditionalLockedPaths = new HashSet(additionalLockedPaths);
            allAdditionalLockedPaths.retainAll(ctx.getRelatedPaths());
            ctx.setLockedPaths(allAdditionalLockedPaths);
        }

        // Keep-locks follows the left option, and the task runs only after every context has been
        // updated.
        session.setKeepLocks(this.leftPanel.isSelected());
        run.run();
    }

    public void focus() {
    }

    public void setBusy(boolean busy) {
    }

    private Control createAdditionalFilesPanel(Composite parent) {
        Composite panel = Composites.create(parent);
        this.hintLabel = Labels.createLabel("Additional files to unlock after the commit:", SwtThreads.getResources().getSecondaryColor(), 400, panel);
        UnlockEntryHandler hierarchyHandler = new UnlockEntryHandler();
        this.fileTable = new TableController(true, panel);
        this.fileTable.setHandler(hierarchyHandler);
        String pathColumnTitle = "Path";
        this.fileTable.setLabelColumn(new PathLabelProvider(this, pathColumnTitle));
        this.fileTable.setHeaderVisible(false);
        this.fileTable.setSize(new Point(150, 100));
        this.fileTable.applyColumnWidths(new Column[]{new Column("Path", false)});
        // Sorting uses an UnlockFileModel built with multiSelect set to false.
        this.fileTable.setSortColumn(new UnlockFileModel(this, false));
        com.miratra.app.gui.EntryActions entryPopupMenu = hierarchyHandler.createActions(this.fileTable);
        this.removeAction = entryPopupMenu.getRemoveAction();
        this.removeAction.setText(Texts.removeLabel());
        // Both actions have their accelerator cleared, so the buttons below carry no key shortcut.
        this.removeAction.setAccelerator((KeyStroke) null);
        this.removeButton = ButtonFactory.createButton(this.removeAction, panel);
        this.addAction = entryPopupMenu.getAddAction();
        this.addAction.setText(Texts.addLabel());
        this.addAction.setAccelerator((KeyStroke) null);
        this.addButton = ButtonFactory.createButton(this.addAction, panel);
        GridBuilder tableBuilder = new GridBuilder(panel);
        tableBuilder.addColumnFixed();
        tableBuilder.addDefaultColumnGap();
        tableBuilder.addColumnFixed();
        tableBuilder.addColumnResizable();
        tableBuilder.addRowFixed();
        tableBuilder.addDefaultRowGap();
        tableBuilder.addRowResizable();
        tableBuilder.addDefaultRowGap();
        tableBuilder.addRowFixed();
        tableBuilder.placeControl(this.hintLabel, 0, 0, 1, 4);
        tableBuilder.placeControl(this.fileTable.getControl(), 2, 0, 1, 4);
        tableBuilder.placeControl(this.removeButton, 4, 0);
        tableBuilder.placeControl(this.addButton, 4, 2);
        return panel;
    }

    private void updateEnablement() {
        // With zero rows, the hint label's parent composite, which holds the table and buttons, is
        // hidden completely.
        boolean active = this.fileTable.getItemCount() > 0;
        this.hintLabel.getParent().setVisible(active);
        // Example: three rows with the left option selected keep the panel visible, but the hint,
        // the table and both actions are disabled.
        boolean enable = active && this.rightPanel.isSelected();
        this.hintLabel.setEnabled(enable);
        this.fileTable.getTableControl().setEnabled(enable);
        this.removeAction.setEnabled(enable);
        this.addAction.setEnabled(enable);
    }
}
