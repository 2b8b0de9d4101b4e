package talvatra;

import java.util.List;

/**
 * A graph value that carries the labels shown beside its node.
 */
public interface LabelProvider {
    /**
     * A raw list; this interface does not fix the element type.
     */
    List getLabels();
}
