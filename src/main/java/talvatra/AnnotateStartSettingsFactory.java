package talvatra;

/**
 * The "AnnotateSettings" tag maps to StartSettingsHolder when settings are read.
 */
final class AnnotateStartSettingsFactory implements NodeCreator
{
  /**
   * Each call returns a new holder, so separate reads share no state.
   */
  public Visitor create()
  {
    return new StartSettingsHolder();
  }
}
