/*
 * Creates a new TextFileSettings on every create call, with no arguments.
 */
package talvatra;

final class TextFileSettingsFactory implements NodeCreator
{
  public Visitor create()
  {
    return new TextFileSettings();
  }
}
