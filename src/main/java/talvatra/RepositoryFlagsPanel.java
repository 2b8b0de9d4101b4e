/*
 * Settings page with six check boxes for the six KeywordFlags of WorkingCopySettings: author,
 * date, id, revision, url and header, in that order. loadSettings reads each flag into its box.
 * saveSettings builds a new KeywordFlags through KeywordFlags.of from the six box values, passed
 * in the same order as the getters loadSettings reads. createControl must run first, since it
 * assigns the six fields.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.SwtThreads;

final class RepositoryFlagsPanel implements WorkingCopySettingsPage {
    private CheckBoxField showAuthorField;
    private CheckBoxField showDateField;
    private CheckBoxField showRevisionField;
    private CheckBoxField showPathsField;
    private CheckBoxField showMessageField;
    private CheckBoxField showStatusField;

    public RepositoryFlagsPanel() {
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getKeywordSubstLabel();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite top = ControlFactory.createContainer(parent);

        showAuthorField = new CheckBoxField(KeywordMessages.getAuthorKeyword(), top);
        showDateField = new CheckBoxField(KeywordMessages.getDateKeyword(), top);
        showRevisionField = new CheckBoxField(KeywordMessages.getIdKeyword(), top);
        showPathsField = new CheckBoxField(KeywordMessages.getRevisionKeyword(), top);
        showMessageField = new CheckBoxField(KeywordMessages.getUrlKeyword(), top);
        showStatusField = new CheckBoxField(KeywordMessages.getHeaderKeyword(), top);

        final BindingContext bindings = BindingContext.create();
        showAuthorField.bind(bindings);
        showDateField.bind(bindings);
        showRevisionField.bind(bindings);
        showPathsField.bind(bindings);
        showMessageField.bind(bindings);
        bindings.apply();

        // There is one resizable column with seven fixed rows at even indices 0 to 12: the
        // description label at row 0 and the six boxes below it. Default gaps fill the odd rows.
        final GridBuilder l = new GridBuilder(top);
        l.addColumnResizable();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();

        Control description = LabelFactory.createLabel(ProjectSettingsStrings.getKeywordSubstHint(), SwtThreads.getResources().getDefaultFont(), 400, top);

        l.placeControl(description, 0, 0);
        l.placeControl(showAuthorField.getControl(), 2, 0, true, true, true, false);
        l.placeControl(showDateField.getControl(), 4, 0, true, true, true, false);
        l.placeControl(showRevisionField.getControl(), 6, 0, true, true, true, false);
        l.placeControl(showPathsField.getControl(), 8, 0, true, true, true, false);
        l.placeControl(showMessageField.getControl(), 10, 0, true, true, true, false);
        l.placeControl(showStatusField.getControl(), 12, 0, true, true, true, false);

        return top;
    }

    @Override
    public void loadSettings(WorkingCopySettings s) {
        final KeywordFlags hw = s.getKeywordSubstitution();
        // Go by the getters, not the field names: showRevisionField holds id, showPathsField holds
        // revision, showMessageField holds url and showStatusField holds header.
        showAuthorField.setValue(hw.hasAuthor());
        showDateField.setValue(hw.hasDate());
        showRevisionField.setValue(hw.hasId());
        showPathsField.setValue(hw.hasRevision());
        showMessageField.setValue(hw.hasUrl());
        showStatusField.setValue(hw.hasHeader());
    }

    @Override
    public void saveSettings(WorkingCopySettings s) {
        // Arguments run author, date, id, revision, url, header, matching the order of the getters
        // in loadSettings. Reordering the boxes means reordering both methods.
        s.setKeywordSubstitution(
            KeywordFlags.of(
                showAuthorField.getValue(),
                showDateField.getValue(),
                showRevisionField.getValue(),
                showPathsField.getValue(),
                showMessageField.getValue(),
                showStatusField.getValue()
            )
        );
    }
}
