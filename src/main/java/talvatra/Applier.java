/*
 * Callback that applies a revision path chooser to an editor and may throw DialogException.
 */
package talvatra;

public interface Applier {
  void apply(AbstractRevisionPathChooser s, AbstractEditor c) throws DialogException;
}
