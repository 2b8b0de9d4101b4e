package talvatra;

/**
 * Opens the keyword dialog with the collected mask and runs the change once the user confirms.
 */
class KeywordsCallback
    implements ResourceConsumer
{
    final StatusMask keywords;
    final KeywordsQuery owner;

    KeywordsCallback(KeywordsQuery keywordsquery, StatusMask statusmask)
    {
        owner = keywordsquery;
        keywords = statusmask;
    }

    public void accept(DialogHost dialoghost)
    {
        if (dialoghost == null)
        {

            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The mask may be null when the query gave up early.
        LogFilterDialog logfilterdialog = new LogFilterDialog(keywords, dialoghost);
        logfilterdialog.open(new SetKeywordsTask(this, logfilterdialog));
    }
}
