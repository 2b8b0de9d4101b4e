/*
 * Collects a source repository path and revision, a target directory, an optional new name and a
 * commit message for a copy inside the repository. Editing the source path prefills the name, and
 * the copy-contents checkbox turns the name off. cancel2 stores the widget values in fields.
 * createOperation turns those stored values into a CopyUrlUrlOperation, so it gives meaningful
 * values only after cancel2 has run.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CopyUrlUrlDialog extends ExtendedDialog implements ChangeListener2, DialogListener2 {
    private final RepositoryUrl sourceLocation;
    private final ServiceContext2 context;
    private final ServiceContext3 repositoryModel;
    private LocationModel sourceLocationField;
    private LocalPathChooser sourceSelector;
    private RevisionSelector revisionField;
    private OptionField contentsCheckbox;
    private LocalPathChooser targetSelector;
    private SingleLineTextField nameField;
    private InputBase commitMessageField;
    /**
     * The fields from here down are written only in cancel2 and read only by createOperation;
     * until then they are null or false.
     */
    private UrlRevision sourceNode;
    private Long sourceRevision;
    private boolean copyContents;
    private RepositoryUrl targetLocation;
    private String commitMessage;

    public CopyUrlUrlDialog(@Nullable RepositoryUrl sourceLocation, ServiceContext2 context, ServiceContext3 repositoryModel, @NotNull DialogHost shell) {
        super(268437616, "Copy from one repository location to another", "Provide the path of the source repository path and the target location by providing the parent directory and its new name.", shell);

        this.sourceLocation = sourceLocation;
        this.context = context;
        this.repositoryModel = repositoryModel;

        setTitle(CopyStrings.getCopyWithinRepositoryName());
        getPrimaryButton().setText(CopyStrings.getCopyActionLabel());
    }

    public void validate(@NotNull AbstractEditor source) throws DialogException {
        // Only the name field is validated; changes from any other editor pass without checks.
        if (source == nameField) {
            LocalPathChooser.validatePath(nameField, "Please enter a valid new name.");
        }
    }

    public void onChanged(@NotNull AbstractEditor source) {
        // Choosing a source prefills the name with the last segment of the source path. Checking copy-contents
        // disables the name, matching collectValues, which then ignores it.
        if (source == sourceSelector.getPathInput()) {
            UrlRevision combo = sourceSelector.resolveTargetOrNull(true);
            // A source that doesn't resolve leaves the name as it was.
            if (combo != null) {
                nameField.setText(combo.getUrl().getPathOrNull());
            }
        } else if (source == contentsCheckbox) {
            nameField.setEnabled(!contentsCheckbox.isChecked());
        }
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite sourcePanel = com.miratra.app.gui.R.createPanel(parent);
        sourceLocationField = new LocationModel(CopyStrings.getSourceRepositoryPathLabel(), sourcePanel, false);

        SingleLineTextField editableFolder = SingleLineTextField.createSingleLine(CopyStrings.getCopyFromLabel(), sourcePanel);
        // The source chooser is created with true and the target chooser with false, matching the
        // resolveTarget(true) and resolveTarget(false) calls in cancel2.
        sourceSelector = LocalPathChooser.create(editableFolder, context, sourceLocationField.getSource(), this.getDialogHost(), true);
        Control sourcePathField = sourceSelector.createBrowseButton(sourcePanel);
        Composite sourceRevisionPanel = com.miratra.app.gui.R.createPanel(sourcePanel);
        revisionField = LogBrowser.createView(CopyStrings.getWithinSourceRevisionLabel(), sourceSelector, editableFolder, repositoryModel, this.getDialogHost(), sourceRevisionPanel, null);
        GridBuilder.layoutPanel(revisionField);

        contentsCheckbox = OptionField.create(CopyStrings.getCopyButtonLabel(), CopyStrings.getToLabel(), CopyStrings.getContentsIntoLabel(), false, sourcePanel);

        SingleLineTextField targetDirectoryField = SingleLineTextField.createSingleLine(CopyStrings.getDirectoryLabel(), sourcePanel);
        targetSelector = LocalPathChooser.create(targetDirectoryField, context, sourceLocationField.getSource(), this.getDialogHost(), false);
        Control targetPathField = targetSelector.createBrowseButton(sourcePanel);
        Composite targetNamePanel = com.miratra.app.gui.R.createPanel(sourcePanel);
        nameField = SingleLineTextField.createSingleLine(CopyStrings.getWithNameWithinLabel(), targetNamePanel);
        nameField.setVisibleWidth(15);
        GridBuilder.layoutPanel(nameField);
        commitMessageField = context.getEventBus().create(CommitTexts.getCommitMessageLabel(), this.getDialogHost(), sourcePanel);

        // Registers this dialog for changes of the source field and of the checkbox, the two
        // sources onChanged reacts to.
        editableFolder.addListener(this);
        sourceSelector.setFlags(true, true);

        contentsCheckbox.addListener(this);

        registerBindings(this.getFormContext());

        RepositoryProfiles profiles = context.getContext().getTree();
        sourceLocationField.setTree(profiles);
        // The checkbox starts unchecked, so unless the user checks it, cancel2 builds the target
        // from the directory and the name.
        contentsCheckbox.setChecked(false);

        // A preselected location sets the repository only when a matching profile is found, but
        // the source path is set whenever a location was given.
        SvnLocation location = null;
        if (sourceLocation != null) {
            location = profiles.findProfile(sourceLocation);
        }
        if (location != null) {
            sourceLocationField.setLocation(location.getRepository());
        }

        if (sourceLocation != null) {
            sourceSelector.setLocation(sourceLocation);
        }

        // Every editor is attached to one BindingContext, and finish is called only after the last
        // one is attached.
        BindingContext bindings = BindingContext.create();
        sourceLocationField.bindListener(bindings);
        sourceSelector.attachTo(bindings);
        revisionField.attachTo(bindings);
        targetSelector.attachTo(bindings);
        contentsCheckbox.attachTo(bindings);
        nameField.bindListener(bindings);
        commitMessageField.bindListener(bindings);
        bindings.finish();

        // Controls sit in columns 0, 2 and 4, with padding columns 1 and 3; only column 2 resizes.
        // Rows 0 to 14 hold content at even indices, with gaps or paddings at odd ones. Rows 0, 2
        // and 8 (source repository, source path, target directory) share one TrackGroup. Only row
        // 14, the commit message text, grows.
        TrackGroup group = new TrackGroup();
        GridBuilder gridBuilder = new GridBuilder(sourcePanel);
        gridBuilder.addColumnFixed();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed(0, group);
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed(0, group);
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed(0, group);
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowResizable();
        gridBuilder.placeControl(sourceLocationField.getEditor(), 0, 0, 1, 3);
        gridBuilder.placePanel(editableFolder, 2, 0);
        gridBuilder.placeControl(sourcePathField, 2, 4);
        gridBuilder.placeControl(sourceRevisionPanel, 4, 2, 1, 3);
        gridBuilder.placePanel(contentsCheckbox, 6, 0, 1, 3);
        gridBuilder.placePanel(targetDirectoryField, 8, 0);
        gridBuilder.placeControl(targetPathField, 8, 4);
        gridBuilder.placeControl(targetNamePanel, 10, 2, 1, 3);
        gridBuilder.placeControl(commitMessageField.getLabel(), 12, 0, 1, 5, true, true, true, false);
        gridBuilder.placeControl(commitMessageField.getTextControl(), 14, 0, 1, 5);
        return sourcePanel;
    }

    @Override
    protected void cancel2() {
        // super.cancel2 is called only after every field below has been stored.
        sourceNode = sourceSelector.resolveTarget(true);
        sourceRevision = revisionField.getRevision();
        copyContents = contentsCheckbox.isChecked();
        // The target directory has to resolve; Diagnostics.checkNotNull wraps it before getUrl is
        // taken.
        targetLocation = Diagnostics.checkNotNull(targetSelector.resolveTarget(false)).getUrl();
        String n = nameField.getText();

        // With copy-contents unchecked, the target becomes the directory URL with the entered name
        // applied through withName. When it is checked, the directory itself is the target and the
        // name is ignored.
        if (!copyContents) {
            targetLocation = targetLocation.withName(RepoPath.parse(n));
        }

        commitMessage = commitMessageField.getText();
        super.cancel2();
    }

    public CopyUrlUrlOperation createOperation(SessionRepositoryProvider context, ProgressOperation progress, DialogHost shell) {
        // Passes the stored fields unchanged. A null sourceRevision reaches performRemoteCopy,
        // which then copies from HEAD.
        return new CopyUrlUrlOperation(sourceNode, targetLocation, sourceRevision, commitMessage, copyContents, context, progress, shell);
    }

    /**
     * Hooks the source location, the revision and both choosers into the form context. It also
     * binds the checkbox and the name field with this dialog as listener.
     */
    private void registerBindings(BindingRegistry bindingRegistry) {
        sourceLocationField.applyTo(bindingRegistry);
        revisionField.bindTo(bindingRegistry);
        bindingRegistry.bind(contentsCheckbox, this);
        bindingRegistry.bind(nameField, this);
        sourceSelector.registerWith(bindingRegistry);
        targetSelector.registerWith(bindingRegistry);
    }
}
