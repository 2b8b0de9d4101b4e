/*
 * Dialog view for choosing a repository target as trunk, a named branch, a named tag or any other
 * location. A combo box picks the kind. For trunk, branch and tag, a stacked page shows a name
 * field, a Select button and a label with the resolved location; Other Location shows an embedded
 * RepositoryPathPanel, which also holds the revision for all kinds. setBaseUrl looks up the layout
 * for the base URL and disables the first three kinds when none matches, and buildModel resolves
 * the chosen kind and name against that layout. Listener classes call back into updateState,
 * updateRevisionLabel, fireChanged and disposeHistoryMenu, and an optional history button offers a
 * menu built by setItems.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;
import com.miratra.svn.status.RepositoryInfo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

final class TrunkBranchTagPanel extends View {
    /**
     * These labels are package-visible because BranchChosenHandler selects them directly; the
     * selected kind is always compared by identity.
     */
    final static Named trunkLabel = new SimpleNamed("Trunk");
    final static Named branchLabel = new SimpleNamed("Branch");
    final static Named tagLabel = new SimpleNamed("Tag");
    /**
     * Forced whenever no branch layout applies to the base URL, in which case the panel defers to
     * pathPanel.
     */
    private static final Named otherLabel = new SimpleNamed("Other Location");
    /**
     * Embedded panel for free locations; revision and peg revision are stored here whichever kind
     * is selected.
     */
    private final RepositoryPathPanel pathPanel;
    private final String title;
    private final String description;
    private final LayoutContext context;
    private final DialogHost repositoryInfo;
    /**
     * When false, getSnapshot returns null and names are never stripped of a peg suffix; the same
     * flag is passed to pathPanel as its strict mode.
     */
    private final boolean resolveRelative;
    private final boolean showHistory;
    /**
     * Registry used to find the branch/tag layout of a URL and to label history entries.
     */
    private final LayoutRegistry branchFinder;
    ComboBoxField typeSelector;
    SingleLineTextField pathField;
    /**
     * Shows either trunkPanel or pathPanelControl; updateState switches between them.
     */
    private FocusNotifiable stack;
    private Control trunkPanel;
    private Control pathPanelControl;
    private FormLabel revisionField;
    /**
     * setBaseUrl sets these three together: either all null when there is no layout, or the base
     * URL, its layout matcher and its layout.
     */
    private RepositoryUrl selectedPath;
    private LayoutPaths selectedBranchRoot;
    private TagBranchLayout selectedBranch;
    private Button selectButton;
    /**
     * Null unless showHistory is set; package-visible for HistoryButton.
     */
    Button historyButton;
    /**
     * Rebuilt by setItems and released by disposeHistoryMenu; null while no menu exists.
     */
    Menu historyMenu;

    TrunkBranchTagPanel(String title, String description, ServiceContext2 serviceContext, LayoutContext context, DialogHost repositoryInfo, boolean resolveRelative, boolean showHistory) {
        this.title = title;
        this.description = description;
        this.context = context;
        this.repositoryInfo = repositoryInfo;
        this.resolveRelative = resolveRelative;
        this.showHistory = showHistory;
        this.branchFinder = context.getLayoutRegistry();
        this.pathPanel = new RepositoryPathPanel(null, repositoryInfo, serviceContext, resolveRelative);
    }

    @Override
    public void refresh(BindingRegistry registry, Applier applier) {
        // Both of this panel's own editors validate through this panel, while pathPanel binds its
        // chooser separately.
        registry.bind(this.typeSelector, this);
        registry.bind(this.pathField, this);
        this.pathPanel.refresh(registry, applier);
    }

    @Override
    public void validate(AbstractEditor editor) throws DialogException {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only edits of the name field are validated here: the whole model is built, and any field
        // error becomes a DialogException.
        if (editor == this.pathField) {
            try {
                this.buildModel();
            } catch (InvalidFieldException e) {
                throw new DialogException(e.getMessage());
            }
        }
    }

    @Override
    public UrlRevision buildModel() throws InvalidFieldException {
        UrlRevision result;
        // Other Location, or a base URL without a layout, falls back to the embedded panel's
        // model.
        if (this.typeSelector.getSelected() == otherLabel || this.selectedBranchRoot == null) {
            result = this.pathPanel.buildModel();
            if (result != null) {
                return result;
            }
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            // The snapshot is read from the name field first, so that a peg revision typed after
            // the name, with resolveRelative on, ends up in the result.
            PegRevision snapshot = this.getSnapshot();
            // Throws InvalidFieldException when the trunk, branch or tag cannot be resolved, so
            // validation reports it on the path field.
            PathOption target = this.validateTarget(this.selectedBranchRoot, this.selectedBranch, this.selectedPath);
            // Example: with Branch selected and the name "feature", the target is
            // PathOption("feature", true), resolved against the stored base URL; Trunk passes a
            // null target.
            RepositoryUrl location = this.selectedBranchRoot.resolve(target, this.selectedPath);
            result = Diagnostics.checkNotNull(UrlRevision.ofNullable(location, PegRevision.valueOrDefault(snapshot, (Long) null)));
            if (result != null) {
                return result;
            }
            throw new IllegalStateException("@NotNull method must not return null");
        }
    }

    @Override
    public void setFilter(BindingContext bindingContext) {
        // The type selector receives the binding context itself, while pathPanel receives only its
        // document.
        this.typeSelector.setDocument(bindingContext);
        if (this.historyButton != null) {
            bindingContext.addControl(this.historyButton);
        }
        this.pathPanel.setFilter(bindingContext.getDocument());
    }

    @Override
    public Control createControl(TrackGroup tracks1, TrackGroup tracks2, Composite composite, RepositoryInfo info) {
        Composite inner = Composites.createInner(composite);
        // The order of these calls fixes the combo order: Trunk, Branch, Tag, Other Location.
        this.typeSelector = ComboBoxField.create(this.title, inner);
        this.typeSelector.addItem(trunkLabel);
        this.typeSelector.addItem(branchLabel);
        this.typeSelector.addItem(tagLabel);
        this.typeSelector.addItem(otherLabel);
        if (this.showHistory) {
            this.historyButton = new HistoryButton(this, UiImages.getMenuChooserIcon(), "History").createControl(inner);
            // The button stays disabled until setItems builds a menu.
            this.historyButton.setEnabled(false);
            // Disposing the button also disposes its menu.
            this.historyButton.addDisposeListener(new HistoryMenuDisposeListener(this));
        }
        this.stack = new FocusNotifiable(inner);
        // This page must be created before the listeners below are added, because createPathPanel
        // is what creates pathField and selectButton.
        this.trunkPanel = this.createPathPanel(tracks1, tracks2, this.stack);
        this.pathPanelControl = this.pathPanel.createControl(tracks1, tracks2, this.stack, info);
        RevisionUpdateListener typeListener = new RevisionUpdateListener(this);
        this.typeSelector.addListener(typeListener);
        this.pathField.addListener(new BranchNameChangeListener(this));
        this.pathPanel.addListener(new PanelChangeListener(this));
        // The panel starts on Other Location, and updateState then shows the embedded panel.
        this.typeSelector.select(otherLabel);
        this.updateState();
        GridBuilder builder;
        // Without a history button the grid has three columns: label, padding and resizable. With
        // one, it adds padding and a fixed tracks2 column that holds the button.
        if (this.historyButton == null) {
            builder = new GridBuilder(inner);
            builder.addColumnFixed(0, tracks1);
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.placeControl(this.typeSelector, 0, 0);
            builder.placeControl(this.stack, 2, 0, 1, 3);
            return inner;
        } else {
            builder = new GridBuilder(inner);
            builder.addColumnFixed(0, tracks1);
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addDefaultColumnPadding();
            builder.addColumnFixed(0, tracks2);
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.placeControl(this.typeSelector, 0, 0);
            builder.placeControl(this.historyButton, 0, 4);
            builder.placeControl(this.stack, 2, 0, 1, 5);
            return inner;
        }
    }

    @Override
    public void setBaseUrl(RepositoryUrl repositoryUrl, boolean changeable) {
        this.pathPanel.setBaseUrl(repositoryUrl, changeable);
        this.selectedPath = repositoryUrl;
        TagBranchLayout tagBranchLayout = this.branchFinder.findLayout(repositoryUrl, true);
        // A layout counts only if its matcher classifies the URL. Otherwise the three layout-based
        // kinds are disabled, Other Location is forced and all selection state is cleared.
        if (tagBranchLayout == null || tagBranchLayout.getMatcher().classify(repositoryUrl) == null) {
            this.typeSelector.setItemEnabled(trunkLabel, false);
            this.typeSelector.setItemEnabled(branchLabel, false);
            this.typeSelector.setItemEnabled(tagLabel, false);
            this.typeSelector.select(otherLabel);
            this.selectedBranchRoot = null;
            this.selectedBranch = null;
            this.selectedPath = null;
        } else {
            this.typeSelector.setItemEnabled(trunkLabel, true);
            this.typeSelector.setItemEnabled(branchLabel, true);
            this.typeSelector.setItemEnabled(tagLabel, true);
            this.selectedBranchRoot = tagBranchLayout.getMatcher();
            this.selectedBranch = tagBranchLayout;
            this.selectedPath = repositoryUrl;
        }
        // setModel then derives the kind and the name from the URL, with no revision.
        this.setModel(UrlRevision.ofNullable(repositoryUrl, null));
    }

    @Override
    public void setModel(UrlRevision rev) {
        // rev is dereferenced just below, so a null model fails here.
        this.pathPanel.setModel(rev);
        RepositoryUrl base = rev.getUrl();
        // Without a layout, only the name is cleared and the selected kind is left unchanged.
        if (this.selectedBranchRoot == null) {
            this.pathField.setText((String)null);
        } else if (this.selectedBranchRoot.getTrunk().matches(base)) {
            this.typeSelector.select(trunkLabel);
            this.pathField.setText((String)null);
        } else if (this.selectedBranchRoot.getBranchName(base) != null) {
            this.typeSelector.select(branchLabel);
            this.pathField.setText(this.selectedBranchRoot.getBranchName(base));
        } else if (this.selectedBranchRoot.getTagName(base) != null) {
            this.typeSelector.select(tagLabel);
            this.pathField.setText(this.selectedBranchRoot.getTagName(base));
        } else {
            // An unmatched URL selects Other Location but keeps the previous name text.
            this.typeSelector.select(otherLabel);
        }
        Long revision = rev.getRevision();
        if (revision != null) {
            // setSnapshot also rewrites the name text with the peg revision.
            this.setSnapshot(PegRevision.of(revision));
        }
        this.updateRevisionLabel();
    }

    @Override
    public Long getRevision() {
        // The revision always comes from the embedded panel, whatever kind is selected.
        return this.pathPanel.getRevision();
    }

    @Override
    public void setRevision(Long revision) {
        this.pathPanel.setRevision(revision);
    }

    @Override
    public PegRevision getSnapshot() {
        // With resolveRelative off, no peg revision is reported for any kind.
        if (!this.resolveRelative) {
            return null;
        } else {
            // For trunk, branch and tag, the peg revision is parsed from the name field's text;
            // for Other Location it comes from the embedded panel.
            return this.typeSelector.getSelected() == otherLabel ? this.pathPanel.getSnapshot() : PegRevision.parseRevision(this.pathField.getTextValue());
        }
    }

    @Override
    public void setSnapshot(PegRevision snapshot) {
        // The snapshot is stored both in the embedded panel and in the raw name text, so
        // getSnapshot finds it whichever kind is selected.
        this.pathPanel.setSnapshot(snapshot);
        String branchInput = this.pathField.getRawText();
        branchInput = PegRevision.withRevision(branchInput, snapshot);
        this.pathField.setText(branchInput);
        this.updateRevisionLabel();
    }

    @Override
    public void setItems(List list) {
        // Without a history button, the list is ignored.
        if (this.historyButton == null) {
            return;
        }
        LayoutLabelProvider labelProvider = new LayoutLabelProvider(this.branchFinder);
        MenuBuilder menuBuilder = new MenuBuilder(false, this.historyButton.getShell());
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            UrlRevision entry = (UrlRevision) iterator.next();
            // Each null entry in the list becomes a menu separator.
            if (entry == null) {
                menuBuilder.addSeparator();
            } else {
                Action action = new SelectRevisionAction(this, entry);
                // The label combines the layout-aware location with its revision, and the tooltip
                // is left blank.
                action.setText(labelProvider.getLabelWithRevision(entry.getUrl(), entry.getRevision()));
                action.setToolTip("");
                menuBuilder.addAction(action);
            }
        }
        // The old menu is disposed only after the new items are collected, just before the new
        // menu replaces it.
        this.disposeHistoryMenu();
        this.historyMenu = menuBuilder.build();
        // The menu builder's result is checked for null, and in that case the history button is
        // disabled.
        this.historyButton.setEnabled(this.historyMenu != null);
    }

    @Override
    public boolean isLoaded() {
        // The panel reports itself loaded only while Other Location is selected.
        return this.typeSelector.getSelected() == otherLabel;
    }

    final void disposeHistoryMenu() {
        if (this.historyMenu == null) {
            return;
        }
        this.historyMenu.dispose();
        this.historyMenu = null;
    }

    final void updateRevisionLabel() {
        try {
            // The model is built only to display it; when it has no URL, the label text is left as
            // it was.
            UrlRevision rev = this.buildModel();
            RepositoryUrl entryLocation = rev != null ? rev.getUrl() : null;
            if (entryLocation != null) {
                String builder = RepositoryLabels.INSTANCE.getLabel(entryLocation);
                if (rev.getRevision() != null) {
                    // Example: a location labelled "branches/x" at revision 120 is shown as
                    // "branches/x@120".
                    builder = builder + "@" + rev.getRevision();
                }
                this.revisionField.setText(builder);
            }
        } catch (InvalidFieldException e) {
            // Any invalid field shows "<Unspecified>" rather than an error.
            this.revisionField.setText("<Unspecified>");
        }
        // Listeners are notified whether or not the model could be built.
        this.fireChanged();
    }

    final void chooseBranch() {
        BranchMode kind;
        // Only Branch and Tag open the browse page; any other kind returns without doing anything.
        if (this.typeSelector.getSelected() == branchLabel) {
            kind = BranchMode.BRANCHES;
        } else {
            if (this.typeSelector.getSelected() != tagLabel) {
                return;
            }
            kind = BranchMode.TAGS;
        }
        // The cast requires this panel's LayoutContext to be a BranchViewContext.
        BrowseTagBranchPage page = new BrowseTagBranchPage(this.selectedPath, null, kind, (BranchViewContext) this.context, this.repositoryInfo);
        BranchChosenHandler branchChosenHandler = new BranchChosenHandler(this, page);
        // The handler writes the chosen branch or tag back into this panel.
        page.openWithResultHandler(branchChosenHandler);
    }

    final void updateState() {
        // The name field and the Select button are enabled only when a layout exists (Trunk is
        // enabled) and the selected kind is not Trunk. This also holds under Other Location,
        // although that page is then hidden.
        boolean branchSelected = this.typeSelector.isItemEnabled(trunkLabel) && this.typeSelector.getSelected() != trunkLabel;
        this.pathField.setEnabled(branchSelected);
        this.selectButton.setEnabled(branchSelected);
        // The resolved-location label is active only for trunk, branch and tag.
        this.revisionField.setEnabled(this.typeSelector.getSelected() != otherLabel);
        if (this.typeSelector.getSelected() == otherLabel) {
            this.stack.show(this.pathPanelControl);
        } else {
            // The label is refreshed before its page is shown.
            this.updateRevisionLabel();
            this.stack.show(this.trunkPanel);
        }
    }

    private PathOption validateTarget(LayoutPaths layout, TagBranchLayout layoutNode, RepositoryUrl relativePath) throws InvalidFieldException {
        // Trunk takes no name: the method only checks that the layout resolves a null option, and
        // returns null as the target.
        if (this.typeSelector.getSelected() == trunkLabel) {
            if (layout.resolve((PathOption)null, relativePath) == null) {
                throw new InvalidFieldException(this.pathField, "Trunk path is not valid.");
            } else {
                return null;
            }
        } else {
            String path = this.pathField.getTextValue();
            // With resolveRelative on, text that the chooser flags as non-canonical has its peg
            // revision part stripped before validation.
            if (path != null && this.resolveRelative && AbstractRevisionPathChooser.isNonCanonical(path)) {
                path = PegRevision.stripRevision(path);
            }
            // A name that is not a valid repository path is treated like an empty one, so it gets
            // the "enter a name" error.
            if (path != null && !RepoPath.isValid(path)) {
                path = null;
            }
            boolean isBranch = this.typeSelector.getSelected() == branchLabel;
            if (path == null) {
                if (isBranch) {
                    throw new InvalidFieldException(this.pathField, "Please enter a branch name.");
                } else {
                    throw new InvalidFieldException(this.pathField, "Please enter a tag name.");
                }
            } else {
                PathOption target = new PathOption(path, isBranch);
                // A name the layout cannot resolve gets an error that includes the layout's branch
                // or tag pattern.
                if (layout.resolve(target, relativePath) == null) {
                    if (isBranch) {
                        throw new InvalidFieldException(this.pathField, "Please enter a valid branch name.", BranchTagBrowseDialog.describePattern(LayoutKind.BRANCH, layoutNode));
                    } else {
                        throw new InvalidFieldException(this.pathField, "Please enter a valid tag name.", BranchTagBrowseDialog.describePattern(LayoutKind.TAG, layoutNode));
                    }
                } else {
                    return target;
                }
            }
        }
    }

    /**
     * Builds the trunk/branch/tag page: the name field and Select button sit in the first row, and
     * the resolved-location label spans the second row.
     */
    private Control createPathPanel(TrackGroup tracks1, TrackGroup tracks2, Composite composite) {
        Composite inner = Composites.createInner(composite);
        this.pathField = SingleLineTextField.createSingleLine((String)null, inner);
        AbstractEditor.setEditorId(this.pathField, "trunk-tag-branch");
        this.pathField.setVisibleWidth(20);
        this.pathField.init();
        this.selectButton = new BranchBrowseButton(this, UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Select")).createControl(inner);
        this.revisionField = FormLabel.create(this.description, inner);
        this.revisionField.setVisibleWidth(30);
        GridBuilder builder = new GridBuilder(inner);
        builder.addColumnFixed(0, tracks1);
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addDefaultColumnPadding();
        builder.addColumnFixed(0, tracks2);
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.placeControl(this.pathField.getControl(), 0, 2, 1, 1, false, true, false, true);
        builder.placeControl(this.selectButton, 0, 4);
        builder.placeControl(this.revisionField, 2, 0, 1, 3);
        return inner;
    }
}
