/*
 * Dialog callback for the empty-roots warning; any result code cancels the page.
 */
package talvatra;

class ReloadCallback implements DialogResultHandler
{
  final EmptyRootsHandler handler;

  ReloadCallback(EmptyRootsHandler handler) {
    this.handler = handler;
  }

  public void onResult(int result) {
    handler.loader.page.cancel();
  }
}
