/*
 * Dialog with six NeedsLockCombo fields, each labelled by a KeywordMessages keyword, that edits a
 * StatusMask. The fields start from the mask passed in, or all DONT_CHANGE when it is null. Every
 * field reports edits through onChanged, which recomputes whether OK is enabled. cancel2 reads the
 * six values into a new StatusMask, which getChosenKeywords then returns.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Composites;

final class LogFilterDialog extends ExtendedDialog implements ChangeListener2 {

    private final StatusMask mask;
    private NeedsLockCombo headerField;
    private NeedsLockCombo pathField;
    private NeedsLockCombo startField;
    private NeedsLockCombo endField;
    private NeedsLockCombo limitField;
    private NeedsLockCombo filterField;
    /**
     * Result built in cancel2; it stays unset until that method runs, so getChosenKeywords only
     * has a value afterwards.
     */
    private StatusMask statusMask;

    public LogFilterDialog(StatusMask serverFilter, @NotNull DialogHost dialogSite) {
        super(268437600, KeywordMessages.getChangeLabel(), KeywordMessages.getOptionHint(), dialogSite);
        this.mask = serverFilter;
        setTitle(KeywordMessages.getChangeTitle());
    }

    @Override
    public void onChanged(@NotNull AbstractEditor editor) {
        updateEnabled();
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite composite) {
        Composite panel = Composites.createPanel(composite);
        this.headerField = new NeedsLockCombo(KeywordMessages.getAuthorKeyword(), panel);
        this.pathField = new NeedsLockCombo(KeywordMessages.getDateKeyword(), panel);
        this.startField = new NeedsLockCombo(KeywordMessages.getIdKeyword(), panel);
        this.endField = new NeedsLockCombo(KeywordMessages.getRevisionKeyword(), panel);
        this.limitField = new NeedsLockCombo(KeywordMessages.getUrlKeyword(), panel);
        this.filterField = new NeedsLockCombo(KeywordMessages.getHeaderKeyword(), panel);
        this.headerField.addChangeListener(this);
        this.pathField.addChangeListener(this);
        this.startField.addChangeListener(this);
        this.endField.addChangeListener(this);
        this.limitField.addChangeListener(this);
        this.filterField.addChangeListener(this);
        // Runs once against the fields' default state, before the initial values below are
        // assigned. Later enablement follows the change listeners registered above.
        updateEnabled();
        // Each field is seeded from one mask getter, in the same field order that cancel2 later
        // uses to build the result.
        if (this.mask != null) {
            this.headerField.setValue(this.mask.getLocalState());
            this.pathField.setValue(this.mask.getRemoteState());
            this.startField.setValue(this.mask.getPropertyState());
            this.endField.setValue(this.mask.getLockState());
            this.limitField.setValue(this.mask.getTreeState());
            this.filterField.setValue(this.mask.getFileState());
        } else {
            this.headerField.setValue(NeedsLockOption.DONT_CHANGE);
            this.pathField.setValue(NeedsLockOption.DONT_CHANGE);
            this.startField.setValue(NeedsLockOption.DONT_CHANGE);
            this.endField.setValue(NeedsLockOption.DONT_CHANGE);
            this.limitField.setValue(NeedsLockOption.DONT_CHANGE);
            this.filterField.setValue(NeedsLockOption.DONT_CHANGE);
        }
        // Three columns (two resizable, with padding between) and seven fixed rows separated by
        // six gaps, which gives row tracks 0 to 12 with content rows at even indices.
        GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addColumnResizable();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        // Each combo goes to an even row (0, 2, …, 10) in the first column, skipping the gap
        // tracks in between.
        gridBuilder.placeControl(this.headerField, 0, 0);
        gridBuilder.placeControl(this.pathField, 2, 0);
        gridBuilder.placeControl(this.startField, 4, 0);
        gridBuilder.placeControl(this.endField, 6, 0);
        gridBuilder.placeControl(this.limitField, 8, 0);
        gridBuilder.placeControl(this.filterField, 10, 0);
        return panel;
    }

    @Override
    protected void cancel2() {
        // The values are captured before the superclass handler runs, so the mask reflects the
        // fields as they stood when the dialog closed this way.
        this.statusMask = new StatusMask((NeedsLockOption) this.headerField.getValue(), (NeedsLockOption) this.pathField.getValue(), (NeedsLockOption) this.startField.getValue(), (NeedsLockOption) this.endField.getValue(), (NeedsLockOption) this.limitField.getValue(), (NeedsLockOption) this.filterField.getValue());
        super.cancel2();
    }

    @NotNull
    public StatusMask getChosenKeywords() {
        return this.statusMask;
    }

    private void updateEnabled() {
        // OK stays disabled while every field is DONT_CHANGE; any one other value enables it.
        getOkButton().setEnabled((this.headerField.getValue() == NeedsLockOption.DONT_CHANGE && this.pathField.getValue() == NeedsLockOption.DONT_CHANGE && this.startField.getValue() == NeedsLockOption.DONT_CHANGE && this.endField.getValue() == NeedsLockOption.DONT_CHANGE && this.filterField.getValue() == NeedsLockOption.DONT_CHANGE && this.limitField.getValue() == NeedsLockOption.DONT_CHANGE) ? false : true);
    }
}
