/*
 * Wizard page where the user picks a local directory, how the repository path is placed in it
 * (directly, in a named subdirectory, or relative to the repository root) and a check-out depth.
 * Every edit of the directory combo, the three radio fields or the subdirectory field calls
 * onChanged, which recomputes the target through getTargetDirectory and shows it in the preview
 * field. setSelectedPath feeds in the chosen repository path and proposes a folder name. loadState
 * and saveState restore and store recent directories and the path mode, and all of them need
 * createControl to have run first. performOk validates the target, passes it with the depth to the
 * listener, and then finishes the page, possibly after a confirmation dialog.
 */
package talvatra;

import java.io.File;
import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.StatusScanner;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Page for selecting the local check-out directory and depth.
 */
public final class CheckOutPage extends WizardPage implements ChangeListener2 {

    /**
     * Supplies the CheckoutSettings read by loadState and written by saveState, and is also handed
     * to the depth selector.
     */
    private final CheckOutStateProvider modeProvider;
    /**
     * Receives the target directory and depth from performOk before the existence checks, so it
     * also sees targets that are then refused or that the user declines.
     */
    private final DirectoryChangeListener listener;
    private final DialogHost errorContext;
    /**
     * When non-null, loadState uses it and forces direct mode, and setSelectedPath no longer
     * rewrites the chosen directory.
     */
    private final File initialDirectory;
    /**
     * Depth selector that starts at Depth.DEFAULT with Depth.MINIMUM as its lowest choice; its
     * depth goes to the listener in performOk.
     */
    private final DepthSelector repositoryBrowser;

    /**
     * The widget fields stay null until createControl assigns them.
     */
    private FileFieldEditor directoryChooser;
    private CheckBoxField2 directRadio;
    private CheckBoxField2 subdirectoryRadio;
    private CheckBoxField2 relativeRadio;
    private SingleLineTextField subdirectoryField;
    private ValueField urlField;

    /**
     * Null until setSelectedPath is called; getTargetDirectory treats null like the repository
     * root.
     */
    private RepoPath selectedPath;

    public CheckOutPage(@Nullable File initialDirectory, @NotNull CheckOutStateProvider modeProvider, @NotNull DirectoryChangeListener listener, @NotNull DialogContainer parent, @NotNull DialogHost errorContext) {
        super(CheckOutTexts.getLocalDirectoryTitle(), parent);
        this.initialDirectory = initialDirectory;
        this.modeProvider = modeProvider;
        this.listener = listener;
        this.errorContext = errorContext;
        this.repositoryBrowser = new DepthSelector(CheckOutTexts.getCheckoutDepthLabel(), CheckOutTexts.getRecursiveOption(),
                Depth.DEFAULT, Depth.MINIMUM, this.modeProvider);
    }

    /**
     * Registered on the directory chooser, the three radio fields and the subdirectory field, so
     * any of them refreshes the preview.
     */
    public void onChanged(@NotNull AbstractEditor editor) {
        this.updateTargetPreview();
    }

    @Override
    @Nullable
    public String getDescription() {
        return CheckOutTexts.getLocalDirectoryHint();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = Composites.create(parent);

        // The editor of this field is cast to ComboField in loadState, so it must stay a combo
        // field.
        this.directoryChooser = FileFieldEditor.createComboField(CheckOutTexts.getLocalDirectoryLabel(), true, "Select the directory where the SVN working copy should be checked out.", this.errorContext, composite);
        this.directoryChooser.initialize();

        // The three fields share one group; saveState treats any state other than direct or
        // subdirectory as repository-relative.
        RadioGroup checkOutDirectoryGroup = new RadioGroup();
        this.directRadio = new CheckBoxField2(CheckOutPathType.DIRECT.getValue(), checkOutDirectoryGroup, composite);
        this.subdirectoryRadio = new CheckBoxField2(CheckOutPathType.SUBDIRECTORY.getValue(), checkOutDirectoryGroup, composite);
        this.relativeRadio = new CheckBoxField2(CheckOutPathType.REPOSITORY_RELATIVE.getValue(), checkOutDirectoryGroup, composite);

        // Starts with no text, and performOk rejects subdirectory mode while it is still empty.
        this.subdirectoryField = SingleLineTextField.createSingleLine((String) null, composite);
        this.subdirectoryField.initialize();

        // Shared with the depth selector's control below, so the preview label and the depth label
        // are aligned in the same tracked column.
        TrackGroup urlLabelTracker = new TrackGroup();
        Composite urlField = Composites.create(composite);
        this.urlField = ValueField.create(CheckOutTexts.getCheckoutDirectoryLabel(), urlField);

        GridBuilder urlLayout = new GridBuilder(this.urlField.getControl().getParent());

        urlLayout.addTrackedColumn(0, urlLabelTracker);
        urlLayout.addDefaultColumnPadding();
        urlLayout.addColumnResizable();
        urlLayout.addRowFixed();
        urlLayout.placeControl(this.urlField, 0, 0);

        this.directoryChooser.addChangeListener(this);
        this.directRadio.addChangeListener(this);
        this.subdirectoryRadio.addChangeListener(this);
        this.relativeRadio.addChangeListener(this);
        this.subdirectoryField.addChangeListener(this);

        Label commitAsLabel = LabelFactory.createLabel("Check Out", this.directRadio, composite);
        Control repositoryBrowser = this.repositoryBrowser.createControl(urlLabelTracker, composite);
        // Ties the enabled state of the subdirectory field to the subdirectory radio.
        LayoutHelper.enableWith(subdirectoryRadio, new EnabledControl[]{LayoutHelper.wrap(subdirectoryField)});

        BindingContext bindingContext = BindingContext.create();

        this.directoryChooser.bind(bindingContext);
        bindingContext.addLabel(commitAsLabel);
        this.repositoryBrowser.bind(bindingContext);

        bindingContext.apply();

        // Columns alternate content and padding, so content sits in columns 0, 2, 4 and 6. The
        // rows alternate the same way, which gives content rows 0 to 12 in steps of two. That is
        // why the radios are placed at rows 2, 4 and 6, the hint at 8, the preview at 10 and the
        // depth selector at 12.
        GridBuilder composeLayout = new GridBuilder(composite);

        composeLayout.addColumnFixed();
        composeLayout.addDefaultColumnPadding();
        composeLayout.addColumnFixed();
        composeLayout.addDefaultColumnPadding();
        composeLayout.addColumnResizable();
        composeLayout.addDefaultColumnPadding();
        composeLayout.addColumnFixed();
        composeLayout.addRowFixed(); // directory combo

        composeLayout.addDefaultRowPadding();
        composeLayout.addRowFixed(); // label and "direct" radio button
        composeLayout.addDefaultRowGap();
        composeLayout.addRowFixed(); // "subdirectory" radio button and field
        composeLayout.addDefaultRowGap();
        composeLayout.addRowFixed(); // "relative" radio button
        composeLayout.addDefaultRowPadding();
        composeLayout.addRowFixed(); // repository label
        composeLayout.addDefaultRowGap();
        composeLayout.addRowFixed(); // target preview
        composeLayout.addDefaultRowPadding();
        composeLayout.addRowFixed(); // depth selector
        composeLayout.placeControl(this.directoryChooser.getEditor(), 0, 0, 1, 3);
        composeLayout.placeControl(this.directoryChooser.getButton(), 0, 6);

        composeLayout.placeControl(commitAsLabel, 2, 0);

        composeLayout.placeControl(this.directRadio.getControl(), 2, 2, 1, 5, true, true, true, false);
        composeLayout.placeControl(this.subdirectoryRadio.getControl(), 4, 2);
        composeLayout.placeControl(this.subdirectoryField.getControl(), 4, 4, 1, 3);
        composeLayout.placeControl(this.relativeRadio.getControl(), 6, 2, 1, 5, true, true, true, false);

        {
            Control repositoryUrlLabel = Labels.createLabel(CheckOutTexts.getFinalDirectoryHint(), SwtThreads.getResources().getSecondaryColor(), 400, composite);
            composeLayout.placeControl(repositoryUrlLabel, 8, 0, 1, 7);
        }

        composeLayout.placeControl(urlField, 10, 0, 1, 7);
        composeLayout.placeControl(repositoryBrowser, 12, 0, 1, 7);

        return composite;
    }

    @Override
    public void performOk() {
        File targetDirectory;
        try {
            // Passes if the chosen directory or any of its ancestors is an existing directory.
            checkParentDirectoryExists();

            // Subdirectory mode needs a non-empty name; getTextOrNull yields null for an empty
            // field.
            if (subdirectoryRadio.isSelected() && subdirectoryField.getTextOrNull() == null) {
                throw new InvalidFieldException(subdirectoryField, CheckOutTexts.getInvalidSubdirectoryMessage());
            }

            targetDirectory = getTargetDirectory();
            // The target is null when no directory is chosen, and an existing regular file cannot
            // be a check-out target.
            if (targetDirectory == null || FileTypeUtil.isRealFile(targetDirectory, true)) {
                throw new InvalidFieldException(directoryChooser.getEditor(), CheckOutTexts.getInvalidDirectoryMessage());
            }
        } catch (InvalidFieldException ex) {
            // Validation errors are reported and the page stays open without notifying the
            // listener.
            ErrorReporter.report(ex, errorContext);
            return;
        }

        listener.accept(targetDirectory, repositoryBrowser.getDepth());

        // A missing or empty directory completes the page at once.
        if (!targetDirectory.exists() || FileUtils2.isEmptyDirectory(targetDirectory)) {
            super.performOk();
        } else if (StatusScanner.isVersioned(targetDirectory, WorkspaceLock.getInstance())) {
            DialogHelper.showWarning(this.getShell(), "You can't check out into an existing working copy.",
                    "Please select a non-existing target directory.", false, this.errorContext);
        } else {
            String message = "The directory '" + targetDirectory.getAbsolutePath()
                    + "' already exists and contains files or directories. It is recommended to check out into empty directories.";
            // A non-empty, unversioned directory completes the page only if the user picks the
            // primary "Check Out" button.
            new ButtonsDialog(this.getShell(), "Are you sure to check out into a non-empty directory?", message, "Check Out", true, null, this.errorContext).open(new PrimaryChoiceListener() {
                @Override
                protected void onPrimary() {
                    // Qualified super call from the anonymous class, so this runs
                    // WizardPage.performOk and not this override, which would validate again.
                    CheckOutPage.super.performOk();
                }
            });
        }
    }

    public void setSelectedPath(@NotNull RepoPath selectedPath, boolean isTrunk) {
        this.selectedPath = selectedPath;
        // Repository-relative placement is only offered for trunk selections, and a now-disabled
        // selection falls back to direct.
        this.relativeRadio.setEnabled(isTrunk);
        if (!relativeRadio.isEnabled() && relativeRadio.isSelected()) {
            directRadio.select();
        }

        // Only the local parameter is rewritten, so the field keeps the full path that
        // repository-relative placement uses. For a trunk the folder name comes from its parent,
        // and for a branches or tags path it comes from the grandparent.
        if (LayoutLocation.isTrunk(selectedPath)) {
            selectedPath = Diagnostics.checkNotNull(selectedPath.getParent());
        } else if (LayoutLocation.isBranchesFolder(selectedPath) || LayoutLocation.isTagsFolder(selectedPath)) {
            selectedPath = Diagnostics.checkNotNull(Diagnostics.checkNotNull(selectedPath.getParent()).getParent());
        }

        String folderName = selectedPath.getName();
        // The repository root has an empty name, so "root" is proposed instead.
        if (folderName.length() < 1) {
            folderName = "root";
        }

        subdirectoryField.setText(folderName);

        File basePath;
        // Only in direct mode without an initial directory is the last path element replaced by
        // the folder name, for example /home/u/work/old becomes /home/u/work/project. With no
        // directory chosen, the user's home directory is used as the base.
        if (directRadio.isSelected() && initialDirectory == null) {
            basePath = directoryChooser.getFile();
            if (basePath != null) {
                directoryChooser.setFile(new File(basePath.getParent(), folderName));
            } else if (Platform2.hasHomeDirectory()) {
                directoryChooser.setFile(new File(SystemProperties.userHome, folderName));
            }
        }

        updateTargetPreview();
    }

    public void loadState() {
        CheckoutSettings state = this.modeProvider.getState();
        List<String> paths = state.getRecentPaths();
        ComboField dirField = (ComboField) this.directoryChooser.getEditor();

        // The most recent path, at index 0, becomes the default directory when no initial
        // directory is given, and an empty list leaves the path null.
        dirField.setItems(paths, false);
        if (initialDirectory != null) {
            directoryChooser.setPath(initialDirectory.getAbsolutePath());
            directRadio.select();
        } else {
            directoryChooser.setPath(paths.size() > 0 ? paths.get(0) : null);

            CheckOutPathType pathType = state.getPathType();
            if (pathType == CheckOutPathType.DIRECT) {
                directRadio.select();
            } else if (pathType == CheckOutPathType.SUBDIRECTORY) {
                subdirectoryRadio.select();
            } else if (pathType == CheckOutPathType.REPOSITORY_RELATIVE) {
                relativeRadio.select();
            } else {
                // Any other value, including null, ends in an AssertionFailure.
                throw new AssertionFailure("unsupported path type " + pathType);
            }
        }

        // The depth is always reset to the default and is never restored from the settings.
        repositoryBrowser.setDepth(Depth.DEFAULT);
    }

    public void saveState() {
        CheckoutSettings state = this.modeProvider.getState();

        File targetDirectory = directoryChooser.getFile();
        // A recent path is recorded only when a directory is chosen.
        if (targetDirectory != null) {
            state.addRecentPath(targetDirectory.getAbsolutePath());
        }

        CheckOutPathType pathType = directRadio.isSelected() ? CheckOutPathType.DIRECT : (subdirectoryRadio.isSelected() ? CheckOutPathType.SUBDIRECTORY : CheckOutPathType.REPOSITORY_RELATIVE);
        state.setPathType(pathType);
    }

    /**
     * Walks from the chosen file up through its parents, so /data/new/sub passes if only /data
     * exists. It fails when no file is chosen, because the loop never runs.
     */
    private void checkParentDirectoryExists() throws InvalidFieldException {
        for (File path = directoryChooser.getFile(); path != null; path = path.getParentFile()) {
            if (FileTypeUtil.isRealDirectory(path, true)) {
                return;
            }
        }

        throw new InvalidFieldException(directoryChooser.getEditor(), CheckOutTexts.getInvalidDirectoryMessage());
    }

    private void updateTargetPreview() {
        File path = getTargetDirectory();
        urlField.setText(path != null ? path.getAbsolutePath() : null);
    }

    /**
     * Combines the chosen directory with the mode. For example, /work with subdirectory "proj"
     * gives /work/proj, and direct mode gives /work itself.
     */
    private File getTargetDirectory() {
        File directory = directoryChooser.getFile();
        if (directory == null) {
            return null;
        }

        if (subdirectoryRadio.isSelected()) {
            // The text may be empty here, and only performOk rejects that case.
            return new File(directory, subdirectoryField.getText());
        } else if (relativeRadio.isSelected()) {
            if (selectedPath == null || selectedPath.equals(RepoPath.ROOT)) {
                return directory;
            }
            return new File(directory, selectedPath.getRelativePath());
        } else {
            return directory;
        }
    }

}
