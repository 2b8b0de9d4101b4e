package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the branch and tag labels that a graph row shows beside its node: pairs of the label
 * and its text.
 */
public interface MessageSource {
  /**
   * A raw list, so its element type rests on this interface's contract alone.
   */
  List getLabels(@NotNull LabelProvider provider);
}
