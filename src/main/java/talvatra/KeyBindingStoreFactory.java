/*
 * Creates an empty KeyBindingStore; registerTypes binds it to "KeyStrokes".
 */
package talvatra;

final class KeyBindingStoreFactory implements NodeCreator
{
  public Visitor create() {
    return new KeyBindingStore();
  }
}
