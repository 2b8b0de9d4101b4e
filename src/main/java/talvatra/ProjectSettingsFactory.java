/*
 * Creates a new ProjectSettings on every create call, with the preferences held since
 * construction.
 */
package talvatra;

final class ProjectSettingsFactory implements NodeCreator
{
  final AppPreferences context;

  ProjectSettingsFactory( AppPreferences context )
  {
    this.context = context;
  }

  public Visitor create()
  {
    return new ProjectSettings( context );
  }
}
