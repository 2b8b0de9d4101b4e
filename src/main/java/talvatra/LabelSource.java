/*
 * Indexed access to labels, where size gives the number of valid indices.
 */
package talvatra;

public interface LabelSource {

    int size();

    String getLabel(int index);
}
