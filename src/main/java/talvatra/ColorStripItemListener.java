/*
 * Callback that receives the item under a mouse down on a color strip.
 */
package talvatra;

public interface ColorStripItemListener {
  void onItemClicked(Object item);
}
