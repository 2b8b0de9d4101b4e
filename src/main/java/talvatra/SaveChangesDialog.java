/*
 * Abstract dialog showing one checkbox per file section, with buttons to save, optionally discard,
 * or cancel. Subclasses call addSection and implement performSave; sections added after
 * createContent has run do not appear. createContent and addControls both use buttonGroup, so it
 * must exist before they run: createContents creates it ahead of the inherited call and binds it
 * afterwards. Each checkbox change reaches onChanged, which enables Save only while some section
 * reports changes.
 */
package talvatra;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.PanelFactory;

public abstract class SaveChangesDialog extends ExtendedDialog implements ChangeListener2 {
    private final boolean allowDiscard;
    /**
     * Kept in insertion order, which is the order the checkboxes are laid out in.
     */
    private final List sections;
    private final Action saveButton;
    private BindingContext buttonGroup;

    protected SaveChangesDialog(final boolean allowDiscard, @NotNull final DialogHost host) {
        super(2144, "Save file changes", "Decide which file content to save.", SaveIcons.save(), host);
        this.sections = new LinkedList();
        this.allowDiscard = allowDiscard;
        this.setTitle("Save Changes");
        // Shares result code 2 with Discard Changes, while Cancel uses -1.
        this.saveButton = new SaveChangesButton(this, "Save", 2);
    }

    public final void onChanged(@NotNull final AbstractEditor editor) {
        this.updateSaveButton();
    }

    @NotNull
    @Override
    protected final Control createContent(@NotNull final Composite parent) {
        final Composite panel = PanelFactory.createPanel(parent);
        final GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addColumnIfRequired();
        boolean firstSection = true;
        for (final SaveSection section : (List<SaveSection>)this.sections) {
            final CheckBoxField checkBox = section.createControl(this, panel);
            // Each checkbox joins the shared binding context, and the dialog is its change
            // listener, so ticking a box runs updateSaveButton again.
            checkBox.setDocument(this.buttonGroup);
            // Gap rows go only between sections, never before the first one.
            if (!firstSection) {
                gridBuilder.addDefaultRowGap();
            }
            gridBuilder.placeControl(checkBox.getTextControl(), gridBuilder.addRowFixed(), 0, 1, 1, true, true, true, false);
            firstSection = false;
        }
        return panel;
    }

    @Override
    protected void createContents(@NotNull final Shell parent) {
        this.buttonGroup = BindingContext.create();
        super.createContents(parent);
        this.buttonGroup.bind();
        this.updateSaveButton();
    }

    protected abstract void performSave();

    @Override
    protected final void addControls(@NotNull final ButtonBar buttonBar) {
        final Button saveButton = buttonBar.addButton(this.saveButton, ButtonRole.PRIMARY);
        Button discardButton = null;
        if (this.allowDiscard) {
            discardButton = buttonBar.addButton(new CloseDialogItem(this, "Discard Changes", 2), ButtonRole.SECONDARY);
        }
        buttonBar.addButton(new CloseDialogItem(this, UiStrings2.getCancel(), -1), ButtonRole.CANCEL);
        // Save and Discard join the binding context only when a Discard button exists.
        if (discardButton != null) {
            this.buttonGroup.add(saveButton);
            this.buttonGroup.add(discardButton);
        }
        this.setDefaultButton(saveButton);
    }

    protected final SaveSection addSection(final String file, final boolean dirty, final boolean writable, final String explanation) {
        final SaveSection section = new SaveSection(file, dirty, writable, explanation);
        this.sections.add(section);
        return section;
    }

    /**
     * Stops at the first section with changes; with no sections, Save stays disabled. It must run
     * only after createContent has built the checkboxes, because hasChanges checks that its
     * checkbox exists.
     */
    private void updateSaveButton() {
        boolean foundChangedSection = false;
        for (final SaveSection section : (List<SaveSection>)this.sections) {
            if (section.hasChanges()) {
                foundChangedSection = true;
                break;
            }
        }
        this.saveButton.setEnabled(foundChangedSection);
    }

    /**
     * For name Settings and explanation read-only this gives "Settings file (read-only)". When
     * TextUtil.isEmpty reports the explanation as empty, the parentheses are left out.
     */
    static String describeFile(final String name, final String explanation) {
        final StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(" file");
        if (!TextUtil.isEmpty(explanation)) {
            sb.append(" (");
            sb.append(explanation);
            sb.append(")");
        }
        return sb.toString();
    }
}
