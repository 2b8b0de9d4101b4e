package talvatra;

import java.util.Iterator;

/**
 * The labels shown in one lane of a graph row: pairs of the TreeRow and what it is shown with.
 */
public interface LabelLane {
  /**
   * The iterator is raw, so callers cast each element to the pair.
   */
  Iterator iterator();
}
