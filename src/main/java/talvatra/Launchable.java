package talvatra;

/**
 * Something that can be started with no arguments.
 */
public interface Launchable
{
  public void launch();
}
