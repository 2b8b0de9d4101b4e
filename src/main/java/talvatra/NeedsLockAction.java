/*
 * Action that toggles svn:needs-lock on the selected files. performOnList starts a NeedsLockQuery,
 * whose callback sets or clears the property on all selected paths. The action is enabled whenever
 * the list selection reports itself deletable.
 */
package talvatra;

public final class NeedsLockAction extends SingleSelectionAction
{

     public NeedsLockAction(ActionSelectionContext actioncontext, ViewContext viewContext)
    {
        super(actioncontext, viewContext);
        if (actioncontext == null)
        {

            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (viewContext == null)
        {

            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        actioncontext.addAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection)
    {
        return listSelection.isDeletable();
    }

    /**
     * Item-level invocation does nothing; only list selections trigger the toggle.
     */
    @Override
    protected void performOnItems(ActionSelectionContext actioncontext, ItemSelection itemSelection)
    {
    }

    @Override
    protected void performOnList(ActionSelectionContext actioncontext, ListSelection listSelection)
    {
          // The selection items are reduced through ModelUtils.getFiles before the query is built.
          NeedsLockQuery command = new NeedsLockQuery(ModelUtils.getFiles(listSelection.getItems()), context);
        CommandWrapper.register(context, command);
    }

}
