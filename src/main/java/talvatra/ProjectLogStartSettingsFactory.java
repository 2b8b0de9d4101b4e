package talvatra;

/**
 * The "LogStartSettings" tag maps to RevisionFilterSettings when settings are read.
 */
final class ProjectLogStartSettingsFactory implements NodeCreator
{
  public Visitor create()
  {
    // Each call returns a new, separate settings object.
    return new RevisionFilterSettings();
  }
}
