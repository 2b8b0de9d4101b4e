/*
 * Creates an empty KeyStrokeEntry; registerTypes binds it to "KeyStroke".
 */
package talvatra;

final class KeyStrokeEntryFactory implements NodeCreator
{
  public Visitor create() {
    return new KeyStrokeEntry();
  }
}
