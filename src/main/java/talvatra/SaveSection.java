/*
 * One file row of the save dialog: builds its checkbox with the file's label and starting tick,
 * and reports whether the checkbox has changed.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

public class SaveSection {
    private final String title;
    private final boolean checked;
    private final boolean enabled;
    private final String description;
    private CheckBoxField checkBox;

    public SaveSection(final String title, final boolean checked, final boolean enabled, final String description) {
        this.title = title;
        this.checked = checked;
        this.enabled = enabled;
        this.description = description;
    }

    public CheckBoxField createControl(final ChangeListener2 changeListener, final Composite parent) {
        (this.checkBox = new CheckBoxField(SaveChangesDialog.describeFile(this.title, this.description), parent)).setChecked(this.checked);
        // Editable only when both checked and enabled are true, so a section that starts unticked
        // stays unticked.
        this.checkBox.setEnabled(this.checked && this.enabled);
        this.checkBox.addListener(changeListener);
        return this.checkBox;
    }

    public boolean hasChanges() {
        // Valid only after createControl; until then the checkbox is null and this check fails.
        Diagnostics.checkNotNull(this.checkBox);
        return this.checkBox.isChanged();
    }
}
