/*
 * Action that shows lock details for a single selected entry. performOnList starts a LockInfoQuery
 * in the background with this action as its listener. When the query finishes, LockInfoCallback
 * calls showLockInfo, which opens a read-only LockInfoDialog formatted with the injected
 * DateFormat.
 */
package talvatra;

import java.text.DateFormat;

public final class LockInfoAction extends SingleSelectionAction
    implements LockInfoListener
{
    private final DateFormat dateFormat;

    public LockInfoAction(ActionSelectionContext actioncontext, DateFormat dateformat, ViewContext viewContext)
    {
        super(actioncontext, viewContext);
        if(actioncontext == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(dateformat == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(viewContext == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else
        {
            dateFormat = dateformat;
            actioncontext.addAction(this);
            return;
        }
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection)
    {
        // Enabled only for exactly one selected entry that is also editable, since the query works
        // on a single path.
        return listSelection.isSingle() && listSelection.isEditable();
    }

    @Override
    protected void performOnItems(ActionSelectionContext actioncontext, ItemSelection itemSelection)
    {
        // Only list selections are handled by this action.
        throw new IllegalColumnException();
    }

    @Override
    protected void performOnList(ActionSelectionContext actioncontext, ListSelection listSelection)
    {
          // isApplicable guarantees a single selection, so getSingle is checked to be non-null
          // rather than handled as a normal case.
          FileEntryStatus changeentry = Diagnostics.checkNotNull(listSelection.getSingle());
        LockInfoQuery lockInfoQuery = new LockInfoQuery(changeentry.getNode(), this);
        CommandWrapper.register(context, lockInfoQuery);
    }

    public void showLockInfo(RepositoryLocation repositoryLocation, LockState lockState, LockInfo lockInfo, boolean flag)
    {
        // The dialog's result is ignored through the no-op handler, since it has nothing to apply.
        LockInfoDialog lockInfoDialog = new LockInfoDialog(repositoryLocation.getDisplayPath(), lockState, lockInfo, flag, dateFormat, context.getWindow());
        lockInfoDialog.open(DialogResultHandler.NO_OP);
    }

}
