/*
 * Flushes the compare settings page's preferences context when the dialog's primary choice is
 * taken.
 */
package talvatra;

class CompareSettingsApplyAction extends PrimaryChoiceListener
{
	final CompareSettingsPage page;

	CompareSettingsApplyAction(final CompareSettingsPage page)
	{
		this.page=page;
	}

	@Override
    protected void onPrimary()
	{
		page.provider.flush();
	}
}
