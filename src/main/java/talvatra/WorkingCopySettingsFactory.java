/*
 * Creates a new WorkingCopySettings on every create call, passing the preferences held since
 * construction.
 */
package talvatra;

final class WorkingCopySettingsFactory implements NodeCreator
{
  final AppPreferences context;

  WorkingCopySettingsFactory( AppPreferences context )
  {
    this.context = context;
  }

  public Visitor create()
  {
    return new WorkingCopySettings( context );
  }
}
