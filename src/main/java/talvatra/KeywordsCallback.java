/*
 * Opens the keyword selection dialog, seeded with the keywords that KeywordsQuery collected, and
 * hands the user's choice on to SetKeywordsTask.
 */
package talvatra;

class KeywordsCallback
    implements ResourceConsumer
{
    final StatusMask keywords;
    final KeywordsQuery owner;

    KeywordsCallback(KeywordsQuery keywordsQuery, StatusMask statusMask)
    {
        owner = keywordsQuery;
        keywords = statusMask;
    }

    public void accept(DialogHost dialogHost)
    {
        if (dialogHost == null)
        {

            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The dialog starts from the mask queried earlier, which may be null when the query gave
        // up.
        LogFilterDialog logFilterDialog = new LogFilterDialog(keywords, dialogHost);
        logFilterDialog.open(new SetKeywordsTask(this, logFilterDialog));
    }
}
