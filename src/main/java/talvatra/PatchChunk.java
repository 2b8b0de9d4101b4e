package talvatra;

import java.util.List;

/**
 * One hunk of a file patch: its line range and its patch lines.
 */
public interface PatchChunk {

  /**
   * Get the range of the number of lines affected by this chunk.
   *
   * @return the line range.
   */
  PatchLineRange getRange();

  /**
   * Get the actuall lines to be changed.
   *
   * @return a <code>java.util.List</code> of {@link PatchLine}s.
   */
  List getLines();
}
