package talvatra;

/**
 * Action that reads needs-lock on the selection and flips it for every selected file.
 */
public final class NeedsLockAction extends SingleSelectionAction
{

     public NeedsLockAction(ActionSelectionContext actioncontext, ViewContext viewcontext)
    {
        super(actioncontext, viewcontext);
        if (actioncontext == null)
        {

            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (viewcontext == null)
        {

            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        actioncontext.addAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listselection, ItemSelection itemselection)
    {
        // Applicability follows the isDeletable selection check.
        return listselection.isDeletable();
    }

    /**
     * Item selections are ignored here without any error.
     */
    @Override
    protected void performOnItems(ActionSelectionContext actioncontext, ItemSelection itemselection)
    {
    }

    @Override
    protected void performOnList(ActionSelectionContext actioncontext, ListSelection listselection)
    {
          NeedsLockQuery command = new NeedsLockQuery(ModelUtils.getFiles(listselection.getItems()), context);
        // Registered so that the command runs on the view's command machinery instead of inline.
        CommandWrapper.register(context, command);
    }

}
