/*
 * Builds the move dialog's content from the two selectors and the remove checkbox, and recomputes
 * the OK state whenever any of them reports a change. When the dialog closes through cancel2, the
 * result comes from the new-change-set selector if it produced a key, and otherwise from the
 * existing-set panel.
 */
package talvatra;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.PanelFactory;

/**
 * Dialog page with three alternatives: move to a new change set, move to an existing one, or
 * remove from the current one. All three controls share one RadioGroup created in createControl.
 */
final class MoveToChangeSetPage extends ExtendedDialog implements ChangeListener2 {

    private final NewChangeSetSelector moveSelector;
    private final ChangeSetTargetPanel existingSelector;

    private final List changeSets;
    private final StatusIndexEntry selectedChangeSet;
    private CheckBoxField2 removeCheckBox;
    private ChangeSetKey result;

    /**
     * The title and description are fixed here; 2160 is passed to ExtendedDialog unchanged.
     */
    public MoveToChangeSetPage(final List changeSets,
                               final RepositoryUrl resourceRoot, final StatusIndexEntry selectedChangeSet,
                               SessionProvider sessionProvider, ServiceContext3 options,
                               SpellCheckHost filter, Set allChangeSets, boolean committableOnly, @NotNull DialogHost parentWindow) {
        // committableOnly is passed to both selectors. NewChangeSetSelector receives it as its
        // moveAllowed flag.
        super(2160, "Move to (other) or remove from change set",
                "Select whether to move to a new or an already existing change set, or whether to remove from a change set.",
                parentWindow);
        this.changeSets = changeSets;
        this.selectedChangeSet = selectedChangeSet;

        setTitle("Move to Change Set");
        moveSelector = new NewChangeSetSelector(sessionProvider, options, filter, allChangeSets, resourceRoot, parentWindow, committableOnly);
        existingSelector = new ChangeSetTargetPanel(committableOnly);
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull final Composite parent) {
        final Composite panel = PanelFactory.createPanel(parent);
        final RadioGroup commonContext = new RadioGroup();
        final Control moveControl = moveSelector.createControl(commonContext, panel);
        final Control existingControl = existingSelector.createControl(commonContext, panel);
        // Created before updateOkState runs below, because that method reads its selection.
        removeCheckBox = new CheckBoxField2("Remove from Change Set", commonContext, panel);

        // The list must be filled before clearSelection or the initial OK state can be meaningful.
        existingSelector.setChangeSets(changeSets, selectedChangeSet);
        // With a preselected change set the existing-set selection is cleared; without one, focus
        // goes to the field for a new change set.
        if (selectedChangeSet != null) {
            existingSelector.clearSelection();
        } else {
            moveSelector.focusNewChangeSet();
        }
        updateOkState();

        // Listeners are attached only after the initial state is set, so the setup calls above do
        // not trigger onChanged.
        moveSelector.registerListener(this);
        existingSelector.addListener(this);
        removeCheckBox.addListener(this);

        // All three editors bind to one BindingContext, which is activated only after every one of
        // them is bound.
        final BindingContext context = BindingContext.create();
        moveSelector.bind(context);
        existingSelector.setContext(context);
        removeCheckBox.bind(context);
        context.activate();

        // One resizable column with five rows: the move control in row 0, the existing-set control
        // in row 2, and the checkbox in row 4, separated by padding rows 1 and 3.
        final GridBuilder grid = new GridBuilder(panel);
        grid.addColumnResizable();

        grid.addRowResizable();
        grid.addDefaultRowPadding();
        grid.addRowFixed();
        grid.addDefaultRowPadding();
        grid.addRowFixed();

        grid.placeControl(moveControl, 0, 0);
        grid.placeControl(existingControl, 2, 0);
        grid.placeControl(removeCheckBox.getControl(), 4, 0, true, true, true, false);

        return panel;
    }

    /**
     * Runs after any change in the three editors, so the OK button and the focus and target
     * defaults stay consistent with the latest edit.
     */
    public void onChanged(@NotNull final AbstractEditor editor) {
        updateOkState();
        moveSelector.focusInitial();
        existingSelector.ensureTargetSet();
    }

    @Override
    protected void setInitialFocus() {
        moveSelector.focusInitial();
        existingSelector.ensureTargetSet();
    }

    @Override
    protected void cancel2() {
        // A key from the new-change-set selector wins. If neither selector yields a key, result
        // stays null.
        final ChangeSetKey newChangeSet = moveSelector.getResult();
        result = newChangeSet != null ? newChangeSet : existingSelector.getChangeSet();
        super.cancel2();
    }

    /**
     * Only meaningful after cancel2 has run; before that it returns null.
     */
    public ChangeSetKey getResult() {
        return result;
    }

    private void updateOkState() {
        final boolean moveSelectorOk = moveSelector.updateState();
        final boolean existingSelectorOk = existingSelector.validate();

        // OK is enabled when at least one alternative is usable, for example only the remove
        // checkbox being ticked.
        getOkButton().setEnabled(moveSelectorOk || existingSelectorOk || removeCheckBox.isSelected());
    }
}
