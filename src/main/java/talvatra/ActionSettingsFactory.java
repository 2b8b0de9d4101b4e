/*
 * Builds a fresh ProjectSettings2 on every create call, passing on the preferences held since
 * construction.
 */
package talvatra;

final class ActionSettingsFactory implements NodeCreator
{
  final AppPreferences context;

  ActionSettingsFactory( AppPreferences context )
  {
    this.context = context;
  }

  public Visitor create()
  {
    return new ProjectSettings2( context );
  }
}
