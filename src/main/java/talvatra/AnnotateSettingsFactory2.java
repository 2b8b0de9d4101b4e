package talvatra;

/**
 * The "AnnotateSettings" tag maps to StartSettingsHolder when settings are read.
 */
final class AnnotateSettingsFactory2 implements NodeCreator
{
  public Visitor create()
  {
    return new StartSettingsHolder();
  }
}
