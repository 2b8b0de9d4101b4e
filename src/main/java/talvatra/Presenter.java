package talvatra;

/**
 * Fills a tool bar handle again, each time the handle asks to be presented.
 */
public interface Presenter {
  /**
   * Runs on every request, not once, so repeated calls fill the handle again.
   */
  void present();
}
