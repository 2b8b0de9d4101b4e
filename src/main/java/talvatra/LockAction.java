package talvatra;

/**
 * Action that asks for lock options in a dialog and then locks the selected files.
 */
public final class LockAction extends SingleSelectionAction
{
    private final TextPanelFactory lockSettingsProvider;

    public LockAction(ActionSelectionContext actioncontext, ViewContext viewcontext, TextPanelFactory textpanelfactory)
    {
        super(actioncontext, viewcontext);
        if(actioncontext == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(viewcontext == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(textpanelfactory == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else
        {
            lockSettingsProvider = textpanelfactory;
            actioncontext.addAction(this);
            return;
        }
    }

    @Override
    protected boolean isApplicable(ListSelection listselection, ItemSelection itemselection)
    {
        // Enabled only when every selected entry has a kind that LockOperation supports.
        return listselection.isAllKindsIn(LockOperation.supportedKinds);
    }

    @Override
    protected void performOnItems(ActionSelectionContext actioncontext, ItemSelection itemselection)
    {
        // This action works on list selections only. Item selections are rejected.
        throw new IllegalColumnException();
    }

    @Override
    protected void performOnList(ActionSelectionContext actioncontext, ListSelection listselection)
    {
         DialogHost dialoghost = context.getWindow();
         LockDialog lockdialog = new LockDialog(lockSettingsProvider, dialoghost);
        // Locking starts only when the dialog's primary button is chosen.
        lockdialog.open(new LockTask(this, lockdialog, listselection));
    }
}
