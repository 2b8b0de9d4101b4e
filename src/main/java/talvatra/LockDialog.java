package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Dialog that asks for a lock comment and for the steal-locks and update-to-HEAD options.
 */
final class LockDialog extends ExtendedDialog
{
    private final TextPanelFactory lockService;
    private InputBase commentField;
    private CheckBoxField stealLocksCheckbox;
    private CheckBoxField updateToHeadCheckbox;

    private String lockComment;
    private boolean stealLocks;
    private boolean updateToHead;

    public LockDialog(TextPanelFactory textpanelfactory, DialogHost dialoghost)
    {
        super(2160, LockMessages.getLockFilesDescription(), LockMessages.getCommentHint(), Icons.getLockIcon(), dialoghost);
        lockService = textpanelfactory;
        // initialize must run before the OK button is retitled, which suggests it is what creates
        // the button.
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
        Object obj = com.miratra.app.gui.Composites.create(composite);
        commentField = lockService.create(LockMessages.getCommentOptionLabel(), getSettings(), ((Composite) (obj)));
        stealLocksCheckbox = new CheckBoxField(LockMessages.getStealLocksHint(), ((Composite) (obj)));
        updateToHeadCheckbox = new CheckBoxField(LockMessages.getUpdateToHeadHint(), ((Composite) (obj)));
        // Update to HEAD is checked by default.
        updateToHeadCheckbox.setSelected(true);
         BindingContext bindingcontext = BindingContext.create();
        commentField.bind(bindingcontext);
        stealLocksCheckbox.bind(bindingcontext);
        updateToHeadCheckbox.bind(bindingcontext);
        // Binding starts only after all three fields are bound.
        bindingcontext.start();
         GridBuilder gridbuilder = new GridBuilder(((Composite) (obj)));
        // The grid has one column and seven rows. The comment label goes in row 0, the comment
        // field in the resizable row 2, and the checkboxes in rows 4 and 6. Odd rows are gaps.
        gridbuilder.addColumnResizable();
        gridbuilder.addRowFixed();
        gridbuilder.addDefaultRowGap();
        gridbuilder.addRowResizable();
        gridbuilder.addDefaultRowGap();
        gridbuilder.addRowFixed();
        gridbuilder.addDefaultRowGap();
        gridbuilder.addRowFixed();
        gridbuilder.placeControl(commentField.getLabel(), 0, 0, true, true, true, false);
        gridbuilder.placeControl(commentField.getControl(), 2, 0);
        gridbuilder.placeControl(stealLocksCheckbox.getControl(), 4, 0, true, true, true, false);
        gridbuilder.placeControl(updateToHeadCheckbox.getControl(), 6, 0, true, true, true, false);
        if(obj == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return ((Control) (obj));
        }
    }

    @Override
    protected void cancel2()
    {
        // The values are copied before super.okPressed, so the getters still work after the
        // widgets are disposed.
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

    private DialogHost getSettings()
    {
        return getOwner();
    }

}
