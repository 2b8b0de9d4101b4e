/*
 * Builds and controls a project form of check-box fields (name, group, comment and, in one layout,
 * location) plus a name text input and a group chooser, keeping their enabled and focus state
 * consistent. Either build method creates the widgets and registers one FormChangeListener on the
 * check boxes, so every check-box change runs refresh. setEditable, setGroupContext and
 * setSelection also end in refresh. The mode counter is raised during refresh and commitChanges,
 * so change events fired by those calls do not move focus to the name input. The getters report
 * name, group and root only when the matching field is visible and, for name and group, checked.
 */
package talvatra;

import com.miratra.app.gui.SwtFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectFormPanel implements DialogListener2 {
    /**
     * Package-visible because FormChangeListener compares the changed field against it.
     */
    CheckBoxField2 nameField;
    private CheckBoxField2 groupField;
    /**
     * Only buildForm creates this field; it stays null in the optional-group layout, which is why
     * several methods test or assert it.
     */
    private CheckBoxField2 locationField;
    private CheckBoxField2 commentField;
    SingleLineTextField nameInput;
    private UrlChooser groupCombo;

    private boolean editable = true;
    private boolean groupConfigured = true;
    /**
     * Supplies group labels to the chooser classes and the group items; it is null until
     * setGroupContext runs, and until then the chooser shows empty labels.
     */
    TreeFlattener labelProvider;
    /**
     * A non-null value means an existing working-copy project was chosen; null means a new project
     * is being created.
     */
    private WorkingCopyProject selectedRoot;
    /**
     * Nesting depth of refresh and commitChanges; nonzero while either runs.
     */
    int mode;

    // DialogListener2 methods

    public void validate(final @NotNull AbstractEditor editor) throws DialogException {
        // Only the name input is checked, and only for a null text; every other editor passes.
        if (editor == nameInput) {
            if (nameInput.getText() == null) {
                throw new DialogException("Please enter a name for the new project. Each TalvaTra project needs to have a name.");
            }
        }
    }

    // Public methods

    public @Nullable String getName() {
        // Null unless the name field is both checked and visible.
        return isCreatable() ? nameInput.getText() : null;
    }

    public @Nullable Control getNameControl() {
        // Null when the panel is not editable or the name field is hidden.
        return editable && nameField.isVisible() ? nameInput.getTextControl() : null;
    }

    public boolean isGroupShown() {
        // False when there is no group field, as in the optional-group layout built without one.
        return groupField != null && groupField.isChecked() &&
                groupField.getControl().getParent() != null &&
                groupField.isVisible();
    }

    public @Nullable WorkingCopyProject getSelectedRoot() {
        // Asserts that the layout with a location field was built.
        Diagnostics.checkNotNull(locationField);

        return locationField.isVisible() ? selectedRoot : null;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public @Nullable ProjectGroup getGroupValue() {
        return isCreatable() ? (ProjectGroup) groupCombo.getSelectedItem() : null;
    }

    public Control buildForm(@NotNull String nameLabel, @NotNull String groupLabel,
                             @NotNull String locationLabel, @NotNull String commentLabel,
                             @NotNull ControlFactory panelFactory, @NotNull Composite parent) {

        final Composite contents = SwtFactory.createPanel(parent);

        // One ValueHolder is shared by all check boxes of this form.
        final ValueHolder formListeners = new ValueHolder();
        nameField = new CheckBoxField2(Labels.create(nameLabel), formListeners, contents);
        groupField = panelFactory.createCheckBox(groupLabel, formListeners, contents);
        locationField = new CheckBoxField2(locationLabel, formListeners, contents);
        commentField = new CheckBoxField2(commentLabel, formListeners, contents);

        nameInput = SingleLineTextField.createSingleLine((String) null, contents);
        groupCombo = new GroupLabelProvider(this, "in group", contents);
        // Listeners are registered only after all check boxes exist, because registerListeners
        // reads every field.
        registerListeners();

        final TrackGroup trackGroup = new TrackGroup();

        // The grid alternates content tracks with padding or gap tracks, so the even indices 0, 2,
        // 4 and 6 are the content tracks that placeControl addresses.
        final GridBuilder builder = new GridBuilder(contents);
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addDefaultColumnPadding();
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();

        builder.addRowFixed(0, trackGroup);
        builder.addDefaultRowGap();
        builder.addRowFixed(0, trackGroup);
        builder.addDefaultRowGap();
        builder.addRowFixed(0, trackGroup);
        builder.addDefaultRowGap();
        builder.addRowFixed(0, trackGroup);
        builder.addDefaultRowPadding();

        builder.placeControl(nameField.getControl(), 0, 0, false, false, false, false);
        builder.placeControl(nameInput.getControl(), 0, 2, false, true, false, true);
        builder.placeControl(groupCombo, 0, 4);
        builder.placeControl(groupField.getControl(), 2, 0, 1, 7, true, true, true, false);
        builder.placeControl(commentField.getControl(), 6, 0, 1, 7, true, true, true, false);
        // The location field goes in the third content row and the comment field in the fourth,
        // whatever the order of these calls.
        builder.placeControl(locationField.getControl(), 4, 0, 1, 7, true, true, true, false);
        return contents;
    }

    public Control buildFormOptionalGroup(@NotNull String nameLabel, @NotNull String groupLabel, @NotNull String commentLabel,
                                          boolean isGroupOptional, Composite parent) {

        final Composite contents = SwtFactory.createPanel(parent);

        final ValueHolder formListeners = new ValueHolder();
        nameField = new CheckBoxField2(Labels.create(nameLabel), formListeners, contents);
        nameInput = SingleLineTextField.createSingleLine((String) null, contents);
        // Without an optional group there is no group check box, and the two-row layout below is
        // used; this method never creates a location field.
        groupField = isGroupOptional ? new CheckBoxField2(groupLabel, formListeners, contents) : null;
        commentField = new CheckBoxField2(commentLabel, formListeners, contents);
        groupCombo = new ProjectLabelProvider(this, "in group", contents);
        registerListeners();

        final TrackGroup trackGroup = new TrackGroup();

        if (groupField == null) {
            // Layout without group check box

            final GridBuilder builder = new GridBuilder(contents);
            // Both branches use the same column tracks; only the number of rows differs.
            builder.addDefaultColumnFlexible();
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addDefaultColumnPadding();
            builder.addColumnFixed();
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();

            builder.addRowFixed(0, trackGroup);
            builder.addDefaultRowGap();
            builder.addRowFixed(0, trackGroup);

            builder.placeControl(nameField.getControl(), 0, 0);
            builder.placeControl(nameInput.getControl(), 0, 2, false, true, false, true);
            builder.placeControl(groupCombo, 0, 4);
            builder.placeControl(commentField.getControl(), 2, 0, 1, 7, true, true, true, false);
        }
        else {
            // Layout with group check box

            final GridBuilder builder = new GridBuilder(contents);
            builder.addDefaultColumnFlexible();
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addDefaultColumnPadding();
            builder.addColumnFixed();
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();

            builder.addRowFixed(0, trackGroup);
            builder.addDefaultRowGap();
            builder.addRowFixed(0, trackGroup);
            builder.addDefaultRowGap();
            builder.addRowFixed(0, trackGroup);

            builder.placeControl(nameField.getControl(), 0, 0);
            builder.placeControl(nameInput.getControl(), 0, 2, false, true, false, true);
            builder.placeControl(groupCombo, 0, 4);
            builder.placeControl(groupField.getControl(), 2, 0, 1, 7, true, true, true, false);
            builder.placeControl(commentField.getControl(), 4, 0, 1, 7, true, true, true, false);
        }
        return contents;
    }

    private void registerListeners() {
        // One listener instance serves every check box; the null checks cover fields that a given
        // layout omits.
        final FormChangeListener changeListener = new FormChangeListener(this);
        nameField.addListener(changeListener);
        if (groupField != null)
            groupField.addListener(changeListener);
        if (locationField != null)
            locationField.addListener(changeListener);
        commentField.addListener(changeListener);
    }

    public void setGroupContext(final boolean enableGroupField, @NotNull TreeFlattener labelProvider) {
        this.groupConfigured = enableGroupField;
        this.labelProvider = labelProvider;

        // The chooser is filled from the provider's nodes and set to its current group;
        // enableGroupField later decides in refresh whether the group check box is editable.
        this.groupCombo.setItems(labelProvider.getNodes());
        this.groupCombo.setSelection(labelProvider.getCurrentGroup());

        refresh();
    }

    public void setSelection(@Nullable String name, @Nullable WorkingCopyProject possibleRoot) {
        // A root may only be given when the location field exists; when a root is given, the name
        // text is left as it was.
        Diagnostics.check(locationField != null || possibleRoot == null);

        if (possibleRoot == null) {
            nameInput.setText(name);
        }
        this.selectedRoot = possibleRoot;

        refresh();
    }

    public void addListener(final BindingContext context) {
        // Binds every existing field and the chooser to the context; the name input is not bound
        // here, unlike in bindTo.
        this.nameField.bindContext(context);
        this.groupCombo.bindContext(context);
        if (this.groupField != null)
            this.groupField.bindContext(context);
        if (this.locationField != null)
            this.locationField.bindContext(context);
        this.commentField.bindContext(context);
    }

    /**
     * Selects the first field that applies, then clears the name text. mode is raised so the
     * resulting change events do not refocus the name input.
     */
    public void commitChanges() {
        mode++;
        try {
            // A new project selects the name field; otherwise the group field, when present and
            // configured; otherwise the location field, which requires an existing root.
            if (isNewProject())
                nameField.select();
            else if (groupField != null && groupConfigured)
                groupField.select();
            else if (locationField != null) {
                Diagnostics.check(isExistingRootSelected());
                locationField.select();
            }

            nameInput.setText((String) null);
        } finally {
            // Decrementing in finally keeps mode balanced even when a select or the assertion
            // throws.
            mode--;
        }
    }

    public void bindTo(final BindingRegistry registry) {
        // Registers the panel against each field and the name input; the group chooser is not
        // registered.
        registry.register(nameField, this);
        if (groupField != null) {
            registry.register(groupField, this);
        }
        registry.register(commentField, this);
        registry.register(nameInput, this);
        if (locationField != null) {
            registry.register(locationField, this);
        }
    }

    private boolean isCreatable() {
        return nameField.isChecked() && nameField.isVisible();
    }

    final void refresh() {
        mode++;
        try {
            // Layout without a location field: the fields are enabled together according to
            // editable, and the group field is made non-editable when grouping is not configured.
            if (locationField == null) {
                if (groupConfigured) {
                    if (groupField == null) {
                        CheckBoxField2.setFieldsEnabled(editable, nameField, commentField);
                    }
                    else {
                        CheckBoxField2.setFieldsEnabled(editable, nameField, groupField, commentField);
                    }
                }
                else {
                    if (groupField != null) {
                        groupField.setEditable(false);
                    }
                    CheckBoxField2.setFieldsEnabled(editable, nameField, commentField);
                }

                // In this layout the text input and chooser depend on editable as well as on the
                // name field's visibility.
                final boolean createNew = editable && nameField.isVisible();
                nameInput.setEditable(createNew);
                groupCombo.setEditable(createNew);
            }
            else {
                // The location layout always has a group check box.
                Diagnostics.checkNotNull(groupField);

                if (!editable) {
                    CheckBoxField2.setFieldsEnabled(false, nameField, groupField, locationField, commentField);
                    nameInput.setEditable(false);
                    groupCombo.setEditable(false);
                    // The early return still runs the finally block, so mode is restored.
                    return;
                }

                // Name and comment are editable only for a new project, and location only for an
                // existing root.
                nameField.setEditable(isNewProject());
                groupField.setEditable(groupConfigured);
                locationField.setEditable(isExistingRootSelected());
                commentField.setEditable(isNewProject());

                // Focus rule: an unchecked visible name field sends focus to location, and an
                // unchecked visible location field sends it to name. An unchecked visible group
                // field sends it to name when name is checked, else to location.
                if (!nameField.isChecked() && nameField.isVisible()) {
                    locationField.focus();
                }
                else if (!locationField.isChecked() && locationField.isVisible()) {
                    nameField.focus();
                }
                else if (!groupField.isChecked() && groupField.isVisible()) {
                    if (nameField.isChecked())
                        nameField.focus();
                    else
                        locationField.focus();
                }

                // Editability here follows only the name field's visibility, because the
                // non-editable case already returned above.
                final boolean createNew = nameField.isVisible();
                nameInput.setEditable(createNew);
                groupCombo.setEditable(createNew);
            }
        }
        finally {
            mode--;
        }
    }

    private boolean isNewProject() {
        // True while no existing root is set, including before setSelection has run.
        return this.selectedRoot == null;
    }

    private boolean isExistingRootSelected() {
        // Valid only in the location layout; asserts that the field exists.
        Diagnostics.checkNotNull(locationField);
        return this.selectedRoot != null;
    }
}
