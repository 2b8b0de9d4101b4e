/*
 * Creates a new ProjectSettings on every create call, with the held preferences, just as
 * ProjectSettingsFactory does.
 */
package talvatra;

final class ProjectUISettingsFactory implements NodeCreator
{
  final AppPreferences context;

  ProjectUISettingsFactory( AppPreferences context )
  {
    this.context = context;
  }

  public Visitor create()
  {
    return new ProjectSettings( context );
  }
}
