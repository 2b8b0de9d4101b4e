package talvatra;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Table panel for editing repository profiles. The list in tree is an editable working copy, and
 * it goes back into the profiles only through applyTo.
 */
final class RepositoryProfilesPanel {
    final ObservableList tree;
    final ProxySettingsPage sessionFactory;
    final TunnelSettingsPanel treeFactory;
    final Logger4 settings;
    final DialogHost credentials;
    final PasswordStore executor;
    final SvnserveProcessManager tunnelRegistry;
    TableBinding viewerInput;
    SvnserveSettings authProvider;
    /**
     * The profiles last passed to setTree. The working list, not this, holds the edits.
     */
    RepositoryProfiles tree1;
    final LabelProvider3 profileRegistry;
    private final DateFormat dateFormat;
    TableController viewer;
    /**
     * Set only in createControl, so resetFilter needs createControl to have run first.
     */
    private ConnectionLabelProvider filterControl;

    /**
     * sessionFactory and treeFactory may be null. The editor callback skips refreshing them in
     * that case.
     */
    public RepositoryProfilesPanel(@Nullable ProxySettingsPage sessionFactory,
                            @Nullable TunnelSettingsPanel treeFactory,
                            @NotNull PasswordStore executor,
                            @NotNull SvnserveProcessManager tunnelRegistry,
                            @NotNull DateFormat dateFormat,
                            @NotNull LabelProvider3 profileRegistry,
                            @NotNull Logger4 settings,
                            @NotNull DialogHost credentials) {
        // Empty until setTree fills it.
        this.tree = new ObservableList();
        this.sessionFactory = sessionFactory;
        this.treeFactory = treeFactory;
        this.executor = executor;
        this.tunnelRegistry = tunnelRegistry;
        this.dateFormat = dateFormat;
        this.profileRegistry = profileRegistry;
        this.settings = settings;
        this.credentials = credentials;
    }

    /**
     * Builds the profile table, the add/remove/open actions and their buttons. All three buttons
     * sit in the second grid column, with the table spanning the first.
     */
    public Control createControl(@NotNull Composite parent) {
        // Every control below is a child of this wrapper, and the wrapper is what the caller gets
        // back.
        final Composite control = com.miratra.app.gui.Composites.wrap(parent);

        viewer = new TableController(false, control);
        viewer.addRenderer(new LogEntryRenderer());
        viewer.addLabelFormatter(new NameFormatter());
        filterControl = new ConnectionLabelProvider();
        viewer.addLabelProvider(filterControl);
        viewer.addColumn(new DateColumnRenderer(dateFormat), false);
        // Initial table size: 400 by 240.
        viewer.setSize(new Point(400, 240));
        viewer.setFilter(new WildcardFilter(this, false));
        viewerInput = new TableBinding(viewer);
        // The table is bound to the working list, so additions and removals there show up in the
        // table.
        viewerInput.setSource(tree);
        TableConfigurer.configure(viewerInput);

        SelectionContext selection = SelectionContext.create(viewerInput);

        // The actions are created after the selection context exists because each one registers
        // with it to follow selection changes.
        Action addAction = createAddAction(selection);
        Action removeAction = createRemoveAction(selection);
        Action openAction = new OpenAction(executor, filterControl, viewerInput, credentials, selection);

        // Only the add action goes on the viewer here. The remove and open actions reach it
        // through registerAction in createButton.
        viewer.addAction(addAction);

        MenuBuilder contextMenu = new MenuBuilder(false, parent.getShell());
        contextMenu.add(addAction);
        // The menu is built after only the add action has been added; the remove action is added
        // after build().
        contextMenu.build();
        contextMenu.add(removeAction);
        viewer.setContextMenu(contextMenu.getContextMenu());

        BindingContext bindingContext = BindingContext.create();

        Button addButton = createButton(addAction, bindingContext, control);
        Button removeButton = createButton(removeAction, bindingContext, control);
        Button openDefaultButton = createButton(openAction, bindingContext, control);

        // Called after every button is bound, so each button's state matches its action from the
        // start.
        bindingContext.bindAll();

        GridBuilder builder = new GridBuilder(control);
        // Five columns: fixed, gap, fixed, resizable, fixed. The resizable one takes the extra
        // width.
        builder.addColumnFixed();
        builder.addDefaultColumnGap();
        builder.addColumnFixed();
        builder.addColumnResizable();
        builder.addColumnFixed();
        // Three rows: resizable, gap, fixed. The resizable row takes the extra height.
        builder.addRowResizable();
        builder.addDefaultRowGap();
        builder.addRowFixed();

        // The table spans rows 0 through 4, so it lines up with the button rows 0, 2 and 4 between
        // the gaps.
        builder.placeControl(viewer.getControl(), 0, 0, 1, 5);

        builder.placeControl(addButton, 2, 0);
        builder.placeControl(removeButton, 2, 2);
        builder.placeControl(openDefaultButton, 2, 4);

        return control;
    }

    /**
     * Needs createControl first, since viewer is set there.
     */
    public void select(@NotNull SvnLocation entry) {
        viewer.select(entry);
    }

    public void resetFilter() {
        // Turns off the "only active" filter that the open action switches on.
        filterControl.setShowOnlyActive(false);
    }

    /**
     * Replaces the working list with a copy of the profiles. The view returned is read-only but
     * live, so it follows later edits to the working list.
     */
    Collection setTree(RepositoryProfiles tree, @Nullable SvnserveSettings authProvider) {
        this.tree1 = tree;
        this.authProvider = authProvider;
        // Cleared first, so profiles from an earlier setTree call do not remain.
        this.tree.clear();
        this.tree.addAll(tree.getProfilesView());
        return Collections.unmodifiableCollection(this.tree);
    }

    /**
     * Writes the working list back over the target's profiles. Edits made in the panel take effect
     * only through this call.
     */
    void applyTo(RepositoryProfiles tree) {
        // Clear then add: profiles removed in the panel are dropped from the target, and the
        // target takes the working list's order.
        tree.getProfiles().clear();
        tree.getProfiles().addAll(this.tree);
    }

    private Action createAddAction(SelectionContext selection) {
        final SelectionAction action = new ProbeEntryAction(this, selection);
        action.setText(RepositoryTexts.addActionText());
        // Added to the selection context so the action's state follows the table selection.
        selection.add(action);
        return action;
    }

    private Action createRemoveAction(SelectionContext selection) {
        final SelectionAction action = new RemoveEntryAction(this, selection);
        action.setText(RepositoryTexts.removeActionText());
        // The Delete key triggers remove while the table has focus.
        action.setKeyStroke(KeyStroke.getInstance(0, SWT.DEL));
        selection.add(action);
        return action;
    }

    private Button createButton(Action action, BindingContext bindingContext, Composite composite) {
        // Registers each button's action with the viewer, so the actions reach it even though only
        // the add action was passed to addAction.
        viewer.registerAction(action);
        final Button button = ButtonFactory.createButton(action, composite);
        // Only collected here; the button gets its initial state when bindAll runs.
        bindingContext.bind(button);
        return button;
    }
}
