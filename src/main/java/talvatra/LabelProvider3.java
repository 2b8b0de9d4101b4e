/*
 * Maps an ActionKey to the label shown for it.
 */
package talvatra;

public interface LabelProvider3 {

	String getLabel(ActionKey key);

}
