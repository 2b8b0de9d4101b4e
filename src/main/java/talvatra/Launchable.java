/*
 * Interface whose start, run and execute defaults all delegate to launch, so implementers need
 * supply only launch.
 */
package talvatra;

public interface Launchable
{
  public void launch();

  default void start()
  {
    launch();
  }

  default void run()
  {
    launch();
  }

  default void execute()
  {
    launch();
  }
}
