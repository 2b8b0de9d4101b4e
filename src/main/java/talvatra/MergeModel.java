package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.regnis.q.sequence.QSequenceDifference;
import de.regnis.q.sequence.QSequenceDifferenceBlock;
import de.regnis.q.sequence.core.QSequenceDummyCanceller;
import de.regnis.q.sequence.core.QSequenceException;
import de.regnis.q.sequence.media.QSequenceIntMedia;
import de.regnis.q.sequence.media.QSequenceMediaDummyIndexTransformer;

/**
 * Three-way merge of a left and a right text against their common base. A change of one side only
 * is taken over; changes of both sides that differ become a conflict block between markers.
 * Without auto-merge every change becomes a conflict block.
 */
public final class MergeModel {
  /**
   * Copies taken at construction, so later changes to the caller's lists don't show here.
   */
  private final List leftLines;
  private final List rightLines;
  /**
   * Filled only by the constructor.
   */
  private final List mergedLines = new ArrayList();
  private int conflictCount;

  public MergeModel(List baseLines, List leftLines, List rightLines, boolean ignoreWhitespace, boolean autoMerge, boolean ignoreCase, String baseName, String leftName, String rightName) {
    this.leftLines = Collections.unmodifiableList(new ArrayList(leftLines));
    this.rightLines = Collections.unmodifiableList(new ArrayList(rightLines));
    // One table for all three sides, so equal folded lines get the same id on every side.
    final NameTable table = new NameTable();
    final int[] base = fold(baseLines, table, ignoreWhitespace, ignoreCase);
    final int[] left = fold(leftLines, table, ignoreWhitespace, ignoreCase);
    final int[] right = fold(rightLines, table, ignoreWhitespace, ignoreCase);
    // Both sides are diffed against the base; -1 marks a base line changed on that side.
    final int[] leftMatch = match(base, left, table.size());
    final int[] rightMatch = match(base, right, table.size());

    int i = 0;
    int j = 0;
    int k = 0;
    while (i < base.length || j < left.length || k < right.length) {
      // A base line kept by both sides at the current positions is copied once, using the left
      // text; with folding, the left spelling wins.
      if (i < base.length && leftMatch[i] == j && rightMatch[i] == k) {
        mergedLines.add(leftLines.get(j));
        i++;
        j++;
        k++;
        continue;
      }
      // o runs to the next base line both sides kept; the lines in between, on each side, form one
      // change region. o may equal i, and then the region holds only lines inserted before base
      // line i.
      int o = i;
      while (o < base.length && (leftMatch[o] < 0 || rightMatch[o] < 0)) {
        o++;
      }
      // Region ends: the kept line's index on each side, or the side's end once the base is used
      // up. Each pass advances at least one of i, j, k. Example: base A B C, left A X C, right A B
      // C give leftMatch [0,-1,2] and rightMatch [0,1,2]. At i = 1, o becomes 2 and both ends are
      // 2; only the left changed B to X, so the result is A X C.
      final int leftEnd = o < base.length ? leftMatch[o] : left.length;
      final int rightEnd = o < base.length ? rightMatch[o] : right.length;
      final boolean leftChanged = !same(base, i, o, left, j, leftEnd);
      final boolean rightChanged = !same(base, i, o, right, k, rightEnd);
      // With auto-merge, a side unchanged in the region yields to the other; if neither changed,
      // the left lines are taken.
      if (autoMerge && !rightChanged) {
        mergedLines.addAll(leftLines.subList(j, leftEnd));
      }
      else if (autoMerge && !leftChanged) {
        mergedLines.addAll(rightLines.subList(k, rightEnd));
      }
      else if (same(left, j, leftEnd, right, k, rightEnd)) {
        mergedLines.addAll(leftLines.subList(j, leftEnd));
      }
      else {
        // Counted once per region: the left lines after a marker with leftName, then a separator,
        // then the right lines and a marker with rightName.
        conflictCount++;
        mergedLines.add("<<<<<<< " + leftName);
        mergedLines.addAll(leftLines.subList(j, leftEnd));
        mergedLines.add("=======");
        mergedLines.addAll(rightLines.subList(k, rightEnd));
        mergedLines.add(">>>>>>> " + rightName);
      }
      i = o;
      j = leftEnd;
      k = rightEnd;
    }
  }

  public List getLeftLines() {
    return leftLines;
  }

  public List getRightLines() {
    return rightLines;
  }

  public List getMergedLines() {
    return Collections.unmodifiableList(mergedLines);
  }

  public int getConflictCount() {
    return conflictCount;
  }

  /**
   * For each line of the first list the index of the same line in the second, or -1 where the
   * second has no such line in order.
   */
  public static int[] matchLines(List lines, List others) {
    // Lines are compared exactly, with no whitespace or case folding.
    final NameTable table = new NameTable();
    final int[] ids = fold(lines, table, false, false);
    final int[] otherIds = fold(others, table, false, false);
    return match(ids, otherIds, table.size());
  }

  private static int[] fold(List lines, NameTable table, boolean ignoreWhitespace, boolean ignoreCase) {
    final int[] ids = new int[lines.size()];
    for (int i = 0; i < ids.length; i++) {
      String line = (String)lines.get(i);
      if (ignoreWhitespace) {
        // Removes all whitespace, inside the line too: "a b" and "ab" then match.
        line = line.replaceAll("\\s+", "");
      }
      if (ignoreCase) {
        line = line.toLowerCase();
      }
      // Equal folded lines share an id; table.size() is then given to the diff as the symbol
      // count.
      ids[i] = table.getId(line);
    }
    return ids;
  }

  /**
   * For each base line the index of the same line on the other side, or -1 where it was changed.
   */
  private static int[] match(final int[] base, final int[] other, final int symbolCount) {
    // The diff compares line ids as ints and never sees the text.
    final QSequenceIntMedia media = new QSequenceIntMedia(new QSequenceDummyCanceller()) {
      public int getSymbolCount() {
        return symbolCount;
      }

      public int[] getLeftSymbols() {
        return base;
      }

      public int[] getRightSymbols() {
        return other;
      }

      public int getLeftLength() {
        return base.length;
      }

      public int getRightLength() {
        return other.length;
      }

      public boolean equals(int leftIndex, int rightIndex) {
        return base[leftIndex] == other[rightIndex];
      }
    };
    final List blocks;
    try {
      // Nothing here cancels the diff, so a QSequenceException is rethrown unchecked.
      blocks = new QSequenceDifference(media, new QSequenceMediaDummyIndexTransformer(media)).getBlocks();
    }
    catch (QSequenceException e) {
      throw new IllegalStateException(e);
    }
    final int[] result = new int[base.length];
    int baseLine = 0;
    int otherLine = 0;
    for (Iterator it = blocks.iterator(); it.hasNext(); ) {
      final QSequenceDifferenceBlock block = (QSequenceDifferenceBlock)it.next();
      // Lines before a block are common to both, so base and other advance together.
      for (; baseLine < block.getLeftFrom(); baseLine++, otherLine++) {
        result[baseLine] = otherLine;
      }
      // The block's base lines, leftFrom..leftTo inclusive, have no match; a block without base
      // lines (leftTo = leftFrom - 1) writes nothing.
      for (; baseLine <= block.getLeftTo(); baseLine++) {
        result[baseLine] = -1;
      }
      // After the block, the other side resumes past its last replaced line: a block whose other
      // lines are 2..4 resumes at 5.
      otherLine = block.getRightTo() + 1;
    }
    // The common tail after the last block.
    for (; baseLine < base.length; baseLine++, otherLine++) {
      result[baseLine] = otherLine;
    }
    return result;
  }

  private static boolean same(int[] a, int aFrom, int aTo, int[] b, int bFrom, int bTo) {
    // Ranges of different length differ; two empty ranges are the same.
    if (aTo - aFrom != bTo - bFrom) {
      return false;
    }
    for (int i = 0; i < aTo - aFrom; i++) {
      if (a[aFrom + i] != b[bFrom + i]) {
        return false;
      }
    }
    return true;
  }
}
