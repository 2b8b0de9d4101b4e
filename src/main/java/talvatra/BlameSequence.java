package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BlameSequence {
  private final BlameRevision revisionSource;
  private final LineSource lineSource;
  private final List entries;
  private final boolean linear;

  /**
   * Numerically nice interpolation helper function. <br><br>
   * Let there be a virtual a[i(start), ...,i(end)] of slope interpolated data between A & B. <br><br>
   * Return a[i] data point.
   *
   * @param start start index
   * @param end   end index
   * @param idx   index of query
   * @param A     value on the left
   * @param B     value on the right
   */
  public static int interpolate(int start, int end, int idx, int A, int B) {
    Diagnostics.check(start <= idx);
    Diagnostics.check(idx <= end);
    // Interpolates from A toward B over end - start + 1 steps; start 0, end 3, idx 2, A 10, B 30
    // gives 10 + round(20 * 2 / 4) = 20. When B < A the step is 0, and the result is kept within 0
    // and B.
    return Math.max(0, Math.min(B, (A + MathUtil.round(Math.max(0, B - A) * ((float)idx - start) / (end - start + 1)))));
  }

  BlameSequence(BlameRevision revisionSource, LineSource lineSource, boolean linear) {
    this.revisionSource = revisionSource;
    this.lineSource = lineSource;
    entries = new ArrayList();
    this.linear = linear;
  }

  public BlameEntry append(byte[] data, BlameRevision revision) {
    final BlameEntry entry = new BlameEntry(data, lineSource);
    entry.setRevision(revision);
    entries.add(entry);
    // Appended entries always take this sequence's revision; entries passed to add take it only
    // when the sequence is linear.
    entry.setAnnotationRevision(revisionSource);
    return entry;
  }

  public void add(BlameEntry entry) {
    entries.add(entry);

    if(linear) {
      entry.setAnnotationRevision(revisionSource);
    }
  }

  public int size() {
    return entries.size();
  }

  public BlameEntry get(int i) {
    return (BlameEntry)entries.get(i);
  }

  public int indexOfEntry(BlameEntry entry) {
    // Looks up by equals on BlameEntry, which it does not override, so matching is by identity;
    // scans the list, -1 if absent.
    return entries.indexOf(entry);
  }

  Collection getEntries() {
    return Collections.unmodifiableList(entries);
  }
}
