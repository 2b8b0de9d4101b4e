/*
 * Menu action that locks the selected files. It is enabled only when every selected entry's kind
 * is lockable, and running it opens LockDialog, whose confirmed settings LockTask turns into a
 * LockOperation. The TextPanelFactory is passed through to the dialog to build its comment field.
 */
package talvatra;

public final class LockAction extends SingleSelectionAction
{
    private final TextPanelFactory lockSettingsProvider;

    public LockAction(ActionSelectionContext actioncontext, ViewContext viewContext, TextPanelFactory textPanelFactory)
    {
        // The superclass constructor must run first, so the null checks follow it.
        super(actioncontext, viewContext);
        if(actioncontext == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(viewContext == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(textPanelFactory == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else
        {
            lockSettingsProvider = textPanelFactory;
            // Registration happens only after all three arguments pass their checks.
            actioncontext.addAction(this);
            return;
        }
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection)
    {
        // Uses the shared LockOperation.supportedKinds set, so changing that set changes when this
        // action is offered.
        return listSelection.isAllKindsIn(LockOperation.supportedKinds);
    }

    @Override
    protected void performOnItems(ActionSelectionContext actioncontext, ItemSelection itemSelection)
    {
        // Item-level invocation is not supported by this action; only list selections are handled.
        throw new IllegalColumnException();
    }

    @Override
    protected void performOnList(ActionSelectionContext actioncontext, ListSelection listSelection)
    {
         DialogHost dialogHost = context.getWindow();
         LockDialog lockDialog = new LockDialog(lockSettingsProvider, dialogHost);
        lockDialog.open(new LockTask(this, lockDialog, listSelection));
    }
}
