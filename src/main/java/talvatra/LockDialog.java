/*
 * Dialog that collects the settings for a lock request: an optional comment, whether to steal
 * existing locks, and whether to update to HEAD first. createContent builds the three inputs and
 * lays them out in a one-column grid. cancel2 copies their values into plain fields, and the
 * getters read those copies, so callers such as LockTask get null and false until cancel2 has run.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class LockDialog extends ExtendedDialog
{
    private final TextPanelFactory lockService;
    private InputBase commentField;
    private CheckBoxField stealLocksCheckbox;
    private CheckBoxField updateToHeadCheckbox;

    private String lockComment;
    private boolean stealLocks;
    private boolean updateToHead;

    public LockDialog(TextPanelFactory textPanelFactory, DialogHost dialogHost)
    {
        super(2160, LockMessages.getLockFilesDescription(), LockMessages.getCommentHint(), Icons.getLockIcon(), dialogHost);
        lockService = textPanelFactory;
        initialize();
        setTitle(LockMessages.getLockFilesLabel());
        getOkButton().setText(LockMessages.getLockLabel());
    }

    @Override
    protected Control createContent(Composite composite)
    {
        if(composite == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Object content = com.miratra.app.gui.Composites.create(composite);
        // The comment input comes from the injected factory, labelled "Comment", and is given the
        // owning DialogHost through getSettings.
        commentField = lockService.create(LockMessages.getCommentOptionLabel(), getSettings(), ((Composite) (content)));
        stealLocksCheckbox = new CheckBoxField(LockMessages.getStealLocksHint(), ((Composite) (content)));
        updateToHeadCheckbox = new CheckBoxField(LockMessages.getUpdateToHeadHint(), ((Composite) (content)));
        // Updating to HEAD is preselected, matching the hint that only the HEAD revision can be
        // locked.
        updateToHeadCheckbox.setSelected(true);
         // All three inputs join one binding context, which is started only after every bind call.
         BindingContext bindingContext = BindingContext.create();
        commentField.bind(bindingContext);
        stealLocksCheckbox.bind(bindingContext);
        updateToHeadCheckbox.bind(bindingContext);
        bindingContext.start();
         // Grid rows: 0 holds the comment label, 2 the comment field, 4 the steal-locks checkbox
         // and 6 the update checkbox. Odd rows are gaps, and row 2 is the only resizable row, so
         // it takes any extra height in the single resizable column.
         GridBuilder grid = new GridBuilder(((Composite) (content)));
        grid.addColumnResizable();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowResizable();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.placeControl(commentField.getLabel(), 0, 0, true, true, true, false);
        grid.placeControl(commentField.getControl(), 2, 0);
        grid.placeControl(stealLocksCheckbox.getControl(), 4, 0, true, true, true, false);
        grid.placeControl(updateToHeadCheckbox.getControl(), 6, 0, true, true, true, false);
        // content comes from Composites.create and is cast for each use; the null check guards the
        // non-null return contract.
        if(content == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return ((Control) (content));
        }
    }

    @Override
    protected void cancel2()
    {
        // Values are read from the widgets here and stored, so the getters below never touch the
        // widgets.
        lockComment = commentField.getText();
        stealLocks = stealLocksCheckbox.isSelected();
        updateToHead = updateToHeadCheckbox.isSelected();
        super.cancel2();
    }

    public String getLockComment()
    {
        return lockComment;
    }

    public boolean isStealLocks()
    {
        return stealLocks;
    }

    public boolean isUpdateToHead()
    {
        return updateToHead;
    }

    /**
     * Returns the dialog's owner, which is passed to the text panel factory.
     */
    private DialogHost getSettings()
    {
        return getOwner();
    }

}
