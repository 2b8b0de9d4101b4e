/*
 * Runs after the keyword dialog is confirmed, applying the chosen mask to svn:keywords on every
 * path the original KeywordsQuery read, through a KeywordsFilter command.
 */
package talvatra;

class SetKeywordsTask extends PrimaryChoiceListener
{
    final LogFilterDialog dialog;
    final KeywordsCallback callback;
    SetKeywordsTask(KeywordsCallback keywordsCallback, LogFilterDialog logFilterDialog)
    {
        super();
        callback = keywordsCallback;
        dialog = logFilterDialog;
    }

    @Override
    protected void onPrimary()
    {
         StatusMask keywords = dialog.getChosenKeywords();
        // force is passed as false; its effect is defined by PropertyTransformCommand.
        final KeywordsFilter filter = new KeywordsFilter(this, callback.owner.paths, "svn:keywords", false, keywords);
        CommandExecution.execute(callback.owner.context, filter, ViewSpec.create(KeywordMessages.getChangeTitle()));
    }

}
