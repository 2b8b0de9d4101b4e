/*
 * On the dialog's primary choice, reloads the transactions view of the owning settings handler.
 */
package talvatra;

class ApplyTransactionSettingsTask extends PrimaryChoiceListener
{
  final TransactionSettingsHandler owner;

  ApplyTransactionSettingsTask(TransactionSettingsHandler owner)
  {
    this.owner = owner;
  }

  @Override
  protected void onPrimary()
  {
    this.owner.workingCopy.reload();
  }
}
