/*
 * Builds the repository browser's SWT content: a horizontal split with a directory tree tab and a
 * file table tab, a toolbar of commands, a context menu, a footer with the revision status, and an
 * optional transfer progress panel. create makes a BrowserLayout and calls build. build
 * initialises the model's tree, adds both tabs, starts loading, wires the actions into the toolbar
 * and the menu, and lays everything out with a GridBuilder. DirectoriesTab writes this object's
 * toolBar and control fields as it creates its header and content, so the directories tab must be
 * added before build reads those fields.
 */
package talvatra;

import java.util.Collections;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.TabPage;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BrowserLayout {
    private final RepositoryConnection browser;
    /**
     * Set by DirectoriesTab.createContent to the model's tree control; build passes it to
     * createEditor.
     */
    Control control;
    /**
     * Set by DirectoriesTab.createHeader; build wraps it in a ToolBarHandle, so it must be set
     * before that point.
     */
    ToolBar toolBar;

    public static Control create(final RepositoryConnection browser2, @Nullable final TransferProgressPanel panel,
                                 final boolean includeRevision, final boolean modifiable, @Nullable final Action action,
                                 final Composite composite) {
        return new BrowserLayout(browser2).build(panel, includeRevision, modifiable, action, composite);
    }

    private BrowserLayout(@NotNull final RepositoryConnection browser2) {
        browser = browser2;
    }

    public Control build(@Nullable final TransferProgressPanel panel, final boolean includeRevision, final boolean modifiable,
                          @Nullable final Action action, final Composite composite) {
        final Composite content = Widgets.createComposite(composite);
        final RepositoryBrowser model = browser.getConnection();
        // Runs before the tabs are added, because both tabs build their controls from this model.
        model.initTree();
        final FocusManager focusManager = new FocusManager();
        final SplitLayout splitLayout = new SplitLayout(content, SWT.HORIZONTAL | SWT.SMOOTH);
        // A ratio of .5 puts the divider in the middle of the split.
        splitLayout.setRatio(.5D);
        final TrackGroup trackGroup = new TrackGroup();
        addDirectoriesTab(model, splitLayout, trackGroup, focusManager);
        // This local control is the files tab composite and shadows the field of the same name;
        // createEditor receives both.
        final Control control = addFilesTab(model, splitLayout, trackGroup, focusManager);
        LayoutHelper.applyPreferredSize(splitLayout);
        // Loading starts only after both tabs are registered with the focus manager it receives.
        model.startLoading(focusManager);
        final Action refreshAction = RefreshCommand.create(browser);
        final Action createDirAction = CreateDirectoryAction.create(browser);

        final Control footer = createFooter(includeRevision, content);

        // toolBar is read after addDirectoriesTab has run, whose page sets it in createHeader.
        final ToolBarHandle toolBarHandle = new ToolBarHandle(toolBar, false);
        // When given, the stop action comes first on the toolbar and gets its own stop icon and
        // description.
        if (action != null) {
            action.setIcon(Icons.getSmallStopIcon());
            action.setDescription("Stop the running command.");
            toolBarHandle.add(action);
        }
        toolBarHandle.add(refreshAction);
        toolBarHandle.add(createDirAction);
        toolBarHandle.add(model.createEditor(modifiable, this.control, control));

        // The context menu carries the same create-directory and refresh actions as the toolbar,
        // in the reverse order.
        final MenuBuilder commandBar = new MenuBuilder(false, content.getShell());
        commandBar.add(createDirAction);
        commandBar.add(refreshAction);
        model.attachMenu(commandBar.createMenu());

        // One fill column; row 0 holds the footer, row 1 is a gap, and row 2 is the fill row that
        // takes the split.
        final GridBuilder builder = new GridBuilder(content);
        builder.addFillColumn();
        builder.addRow();
        builder.addGapRow();
        builder.addFillRow();
        builder.add(footer, 0, 0);
        builder.add(splitLayout, 2, 0);
        // The progress panel goes below the split, after another gap row (row 3); the index that
        // addRow returns, here 4, is used as its row.
        if (panel != null) {
            builder.addGapRow();
            builder.add(panel.createControl(content), builder.addRow(), 0);
        }

        return content;
    }

    private void addDirectoriesTab(final RepositoryBrowser model, final SplitLayout splitLayout, final TrackGroup trackGroup,
                                   final FocusManager focusManager) {
        final TabPage page = new DirectoriesTab(this, model);
        page.create("Directories", trackGroup, splitLayout);
        // The tree control is the tab's only focus control, and no text controls are registered
        // for it.
        focusManager.register(page, "directories", Collections.singleton(model.getTreeControl()), Collections.emptySet());
    }

    private Control addFilesTab(final RepositoryBrowser model, final SplitLayout splitLayout, final TrackGroup trackGroup,
                                final FocusManager focusManager) {
        // The same store is given to FilesTab for its filter and registered as the source of the
        // text control.
        final SettingsStore settings = SettingsStore.create();
        final TabPage page = new FilesTab(this, model, settings);
        final Composite composite = page.create("Files", trackGroup, splitLayout);
        // For the files tab, the table selection is the focus control and the filter's text field
        // is the text control.
        focusManager.register(page, "files", Collections.singleton(model.getTreeView().getTableSelection()), Collections.singleton(settings.getTextControl()));
        return composite;
    }

    private Control createFooter(final boolean includeRevision, final Composite composite) {
        final RevisionLabelPanel statusBar = new RevisionLabelPanel(browser);

        // Without the revision button, the status bar control is returned directly, with no extra
        // composite.
        if (!includeRevision) {
            return statusBar.createControl(composite);
        }

        final Composite content = Widgets.createComposite(composite);

        final Action revisionAction = RevisionAction.create(browser);
        final Button button = ButtonFactory.create(revisionAction, content);
        BindingContext.getInstance().register(button);

        // Three columns (fill, gap, fixed): the status bar fills column 0 and the revision button
        // sits in column 2.
        final GridBuilder builder = new GridBuilder(content);
        builder.addFillColumn();
        builder.addGapColumn();
        builder.addColumn();
        builder.addRow();
        builder.addAligned(statusBar.createControl(content), 0, 0, false, true, false, true);
        builder.add(button, 0, 2);

        return content;
    }
}
