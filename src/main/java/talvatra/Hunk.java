/*
 * Holds one hunk of a unified diff: the old and new line ranges plus the parsed lines.
 * UnifiedDiffParser appends to the package-visible list directly while counting lines against both
 * ranges, and callers get a read-only view.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Hunk implements PatchChunk {
  private final PatchLineRange oldRange;
  private final PatchLineRange newRange;
  final List lines = new ArrayList();

  public Hunk(PatchLineRange oldRange, PatchLineRange newRange) {
    this.oldRange = oldRange;
    this.newRange = newRange;
  }

  public PatchLineRange getRange() {
    return this.oldRange;
  }

  public PatchLineRange getNewRange() {
    return this.newRange;
  }

  public List getLines() {
    return Collections.unmodifiableList(this.lines);
  }

  @Override
  public boolean equals(Object other) {
    // The class must match exactly, so no subclass instance equals a Hunk. Both ranges and the
    // lines are compared through CompareUtils.equal.
    if (other != null && other.getClass() == this.getClass()) {
      Hunk hunk = (Hunk)other;
      return CompareUtils.equal(this.oldRange, hunk.oldRange) && CompareUtils.equal(this.newRange, hunk.newRange) && CompareUtils.equal(this.lines, hunk.lines);
    } else {
      return false;
    }
  }
}
