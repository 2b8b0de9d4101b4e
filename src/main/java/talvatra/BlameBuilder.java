package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import de.regnis.q.sequence.QSequenceDifferenceBlock;
import de.regnis.q.sequence.core.QSequenceException;
import de.regnis.q.sequence.line.QSequenceLineMedia;
import de.regnis.q.sequence.line.QSequenceLineResult;
import de.regnis.q.sequence.line.simplifier.QSequenceLineSimplifier;

/**
 * Keeps the blame lines of every annotated revision, oldest first. Lines that stay unchanged are
 * shared between the revisions' sequences; a replaced line links to its successor and back.
 */
final class BlameBuilder implements LineSource {
    /**
     * Lines are compared without their line ends, so a last line without one matches the same
     * line once more lines follow it.
     */
    private static final QSequenceLineSimplifier WITHOUT_LINE_END = new QSequenceLineSimplifier() {
        public byte[] simplify(byte[] bytes) {
            int length = bytes.length;
            // Strips any run of trailing CR and LF bytes, so "a\r\n" and "a" both compare as "a".
            while (length > 0 && (bytes[length - 1] == '\n' || bytes[length - 1] == '\r'))
                length--;
            // The input array is returned as it is when nothing was stripped, which saves a copy.
            return length == bytes.length ? bytes : Arrays.copyOf(bytes, length);
        }
    };

    private final boolean linear;
    private final List revisions = new ArrayList();
    private final List sequences = new ArrayList();
    private boolean finished;

    public BlameBuilder(boolean linear) {
        this.linear = linear;
    }

    @NotNull
    public static SourceLines read(@NotNull InputStream in) throws IOException {
        return SourceLines.read(in);
    }

    @NotNull
    public static List<MergeBlock> diff(@NotNull SourceLines oldLines, @NotNull SourceLines newLines) {
        final List blocks;
        try {
            final QSequenceLineResult result = QSequenceLineMedia.createBlocks(oldLines.getData(), newLines.getData(), WITHOUT_LINE_END);
            blocks = result.getBlocks();
            // The blocks are taken before the result is closed.
            result.close();
        } catch (IOException e) {
            // Either failure is rethrown as an AssertionFailure, so callers handle no checked
            // exception.
            throw new AssertionFailure(e);
        } catch (QSequenceException e) {
            throw new AssertionFailure(e);
        }

        final List<MergeBlock> result = new ArrayList<MergeBlock>(blocks.size());
        for (Iterator it = blocks.iterator(); it.hasNext();)
            result.add(new MergeBlock((QSequenceDifferenceBlock) it.next()));
        return result;
    }

    @NotNull
    public BlameSequence createSequence(@NotNull AnnotatedLine revision) {
        // Sequences can be created only before finish is called.
        Diagnostics.check(!finished);
        final BlameSequence sequence = new BlameSequence(revision, this, linear);
        // Both lists grow together, so a revision's index in one is its sequence's index in the
        // other.
        revisions.add(revision);
        sequences.add(sequence);
        return sequence;
    }

    public void finish() {
        finished = true;
    }

    /**
     * The index of the newest revision: a line's start is the revision that brought it, its end the
     * one that replaced it, or the newest one for lines still present.
     */
    public long getStart() {
        // With three revisions this is 2; with none it is -1.
        return sequences.size() - 1;
    }

    /**
     * Same value as getStart.
     */
    public long getEnd() {
        return sequences.size() - 1;
    }

    @NotNull
    public Collection getRevisions() {
        return Collections.unmodifiableList(revisions);
    }

    @NotNull
    public BlameModel buildModel(@NotNull AnnotatedLine revision, @NotNull DateFormat dateFormat) {
        final BlameSequence sequence = getSequence(revision);
        final List lines = new ArrayList(sequence.size());
        for (int i = 0; i < sequence.size(); i++)
            lines.add(sequence.get(i).toLine());
        return new BlameModel(lines, dateFormat);
    }

    /**
     * Where a line of oldRevision stands in newRevision, following the links from replaced lines to
     * their successors, or back to the lines they replaced; null if it has none there.
     */
    @Nullable
    public Integer indexOf(int lineIndex, @NotNull AnnotatedLine oldRevision, @NotNull AnnotatedLine newRevision) {
        final BlameSequence oldSequence = getSequence(oldRevision);
        final BlameSequence newSequence = getSequence(newRevision);
        if (lineIndex < 0 || lineIndex >= oldSequence.size())
            return null;

        // A newRevision later than or equal to oldRevision follows the successor links; an earlier
        // one follows the links back.
        final boolean forward = revisions.indexOf(newRevision) >= revisions.indexOf(oldRevision);
        // The line itself is tried first, so a line unchanged in both revisions is found at once.
        for (BlameEntry entry = oldSequence.get(lineIndex); entry != null; entry = forward ? entry.getNext() : entry.getPrevious()) {
            final int index = newSequence.indexOfEntry(entry);
            if (index >= 0)
                return new Integer(index);
        }
        return null;
    }

    @NotNull
    private BlameSequence getSequence(@NotNull AnnotatedLine revision) {
        final int index = revisions.indexOf(revision);
        // A revision not passed to createSequence fails this check.
        Diagnostics.check(index >= 0);
        return (BlameSequence) sequences.get(index);
    }
}
