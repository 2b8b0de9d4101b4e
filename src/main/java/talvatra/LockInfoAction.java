package talvatra;

import java.text.DateFormat;

/**
 * Action that shows the lock details of a single editable entry.
 */
public final class LockInfoAction extends SingleSelectionAction
    implements LockInfoListener
{
    private final DateFormat dateFormat;

    public LockInfoAction(ActionSelectionContext actioncontext, DateFormat dateformat, ViewContext viewcontext)
    {
        super(actioncontext, viewcontext);
        if(actioncontext == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(dateformat == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(viewcontext == null)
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
    protected boolean isApplicable(ListSelection listselection, ItemSelection itemselection)
    {
        // Requires exactly one selected entry, and that entry must be editable.
        return listselection.isSingle() && listselection.isEditable();
    }

    @Override
    protected void performOnItems(ActionSelectionContext actioncontext, ItemSelection itemselection)
    {
        throw new IllegalColumnException();
    }

    @Override
    protected void performOnList(ActionSelectionContext actioncontext, ListSelection listselection)
    {
          // A single selection is guaranteed by isApplicable, and checkNotNull enforces it.
          FileEntryStatus changeentry = Diagnostics.checkNotNull(listselection.getSingle());
        LockInfoQuery lockinfoquery = new LockInfoQuery(changeentry.getNode(), this);
        CommandWrapper.register(context, lockinfoquery);
    }

    /**
     * Called from LockInfoCallback once the query has finished. Opens a read-only dialog.
     */
    public void showLockInfo(RepositoryLocation repositorylocation, LockState lockstate, LockInfo lockinfo, boolean flag)
    {
        LockInfoDialog lockinfodialog = new LockInfoDialog(repositorylocation.getDisplayPath(), lockstate, lockinfo, flag, dateFormat, context.getWindow());
        // The dialog result is ignored.
        lockinfodialog.open(DialogResultHandler.NO_OP);
    }

}
