/*
 * Builds blame data from a Subversion annotate run. onRevision receives log entries and records an
 * AnnotatedLine per revision number, moving the tracked path to a copy source whenever an entry
 * records one. During annotation, handleRevision picks the revision, handleLine collects its
 * lines, and handleEOF turns them into a BlameSequence, linking it to the previous revision's
 * sequence through a diff. closeLines finishes the last sequence and needs at least one handleEOF
 * first.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNAnnotateHandler;

final class AnnotationCollector implements ISVNAnnotateHandler, LogEntryHandler {
    /**
     * Revision number to AnnotatedLine; the null key holds a placeholder without properties, used
     * for negative revision numbers.
     */
    private final Map revisions = new HashMap();

    private final BlameBuilder blameBuilder;
    private final RepositoryUrl contentSource;

    /**
     * Path stored with the next log entry; starts at the initial path and moves to the copy source
     * after an entry that records a copy.
     */
    private RepositoryUrl currentPath;
    private AnnotatedLine currentRevision;
    /**
     * Null between revisions; handleLine creates it on the first line and joins later lines with
     * "\n", so "a" then "b" become "a\nb" with no trailing newline.
     */
    private StringBuilder lineBuffer;
    /**
     * Lines and states of the last revision handled; null until the first handleEOF, and both are
     * set together in its finally block.
     */
    private SourceLines previousLines;
    private BlameSequence previousLineStates;

    public AnnotationCollector(RepositoryUrl initialPath, BlameBuilder blameBuilder, RepositoryUrl contentSource) {
        currentPath = initialPath;

        this.blameBuilder = blameBuilder;
        this.contentSource = contentSource;

        revisions.put(null, new AnnotatedLine(null, null));
    }

    public void onRevision(LogEntry record) {
        RevisionProperties properties = new RevisionProperties(record, contentSource);
        // The entry stores currentPath before it is moved, so this revision keeps the path in
        // force before its copy is followed.
        revisions.put(new Long(record.getRevision()), new AnnotatedLine(currentPath, properties));

        FixedUrlRevision copy = new MergeInfoReader(properties).resolveCopy(currentPath);
        if (copy != null)
            currentPath = copy.getUrl();
    }

    public void handleLine(Date changedDate, long changedRevision, String changedAuthor, String content) {
        // Plain lines go through the full overload with empty merge data.
        handleLine(changedDate, changedRevision, changedAuthor, content, null, 0, null, null, 0);
    }

    /**
     * Only content is kept; dates, authors, merge data and lineNumber are ignored, and attribution
     * is derived in handleEOF by comparing whole revisions.
     */
    public void handleLine(Date changedDate, long changedRevision, String changedAuthor, String content, Date mergedDate, long mergedRevision, String mergedAuthor, String mergedPath, int lineNumber)  {
        if (lineBuffer == null)
            lineBuffer = new StringBuilder();
        else
            lineBuffer.append("\n");

        lineBuffer.append(content);
    }

    public boolean handleRevision(Date date, long revision, String author, File contents)  {
        // Negative revision numbers map to the null-keyed placeholder; a revision never recorded
        // by onRevision makes checkNotNull fail.
        currentRevision = (AnnotatedLine) Diagnostics.checkNotNull(revisions.get(revision >= 0 ? new Long(revision) : null));
        return true;
    }

    public void handleEOF() throws SVNException {
        // A revision with no lines still yields an empty buffer and an empty SourceLines.
        if (lineBuffer == null)
            lineBuffer = new StringBuilder();

        // handleRevision must have run for this revision.
        Diagnostics.checkNotNull(currentRevision);
        SourceLines currentLines;

        try {
            // getBytes uses the platform default charset to turn the collected text back into
            // bytes for BlameBuilder.read.
            currentLines = BlameBuilder.read(new ByteArrayInputStream(lineBuffer.toString().getBytes()));
        } catch (IOException e) {
            throw new OfflineException(e);
        }

        // Fresh state sequence tied to the current revision; it is filled below either directly or
        // through mergeLines.
        BlameSequence currentLineStates = blameBuilder.createSequence(currentRevision);

        try {
            // First revision: every line is attributed to it, unless it is the placeholder without
            // a revision id, in which case lines get no revision.
            if (previousLines == null) {
                Diagnostics.check(previousLineStates == null);

                for (int i = 0; i < currentLines.size(); i++) {
                    SourceLine line;
                    try {
                        line = currentLines.get(i);
                    } catch (IOException e) {
                        throw new AssertionFailure(e);
                    }
                    currentLineStates.append(line.getContent(), currentRevision.getRevisionId() != null ? currentRevision : null);
                }

                // The return still runs the finally block, so the first revision becomes the
                // previous one as well.
                return;
            }

            mergeLines(previousLines, currentLines, previousLineStates, currentLineStates, currentRevision);
        } finally {
            // Runs on success and on failure, so the next revision is compared with this one and
            // starts with an empty buffer.
            previousLines = currentLines;
            previousLineStates = currentLineStates;

            lineBuffer = null;
            currentRevision = null;
        }
    }

    public void closeLines() {
        // Loads timestamps for the states of the last revision handled, since mergeLines loads
        // them only for replaced lines; throws NullPointerException if handleEOF never ran.
        for (int i = 0; i < previousLineStates.size(); i++) {
            BlameEntry state = previousLineStates.get(i);
            state.loadTimestamp();
        }
    }

    // Carries the states of unchanged lines over to the new version and links each replaced line to its successor.
    private static void mergeLines(SourceLines oldLines, SourceLines newLines, BlameSequence oldLineStates, BlameSequence newLineStates, AnnotatedLine sourceRevision) {
        if (oldLines == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (newLines == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (oldLineStates == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (newLineStates == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        if (sourceRevision == null)
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        // States must stay index-aligned with their lines.
        Diagnostics.check(oldLines.size() == oldLineStates.size());

        // Each block pairs an old range leftStart..leftEnd with a new range rightStart..rightEnd;
        // lines outside all blocks are treated as unchanged.
        List<MergeBlock> mergeBlocks = BlameBuilder.diff(oldLines, newLines);

        // Next old index not yet copied or replaced.
        int p = 0;

        for (MergeBlock block : mergeBlocks) {
            int oldLineIndex;
            // Unchanged old lines before the block keep their existing state objects, so their
            // earlier attribution carries forward.
            for (oldLineIndex = block.getLeftStart(); p < oldLineIndex; p++)
                newLineStates.add(oldLineStates.get(p));

            for (oldLineIndex = block.getRightStart(); oldLineIndex <= block.getRightEnd(); oldLineIndex++) {
                SourceLine newLine;
                try {
                    newLine = newLines.get(oldLineIndex);
                } catch (IOException e) {
                    throw new AssertionFailure(e);
                }

                // Each new line in the block gets a fresh state attributed to sourceRevision,
                // marked visited only when the block's left and right offsets are equal.
                BlameEntry newLineState = newLineStates.append(newLine.getContent(), sourceRevision);
                newLineState.setVisited(block.getLeftOffset() == block.getRightOffset());

                // The old line at the corresponding position in the block becomes the new line's
                // predecessor. Example: old A B C and new A X C give one block with both ranges
                // 1..1, so X gets B as previous.
                int revisionLineIndex = BlameSequence.interpolate(block.getRightStart(), block.getRightEnd(), oldLineIndex, block.getLeftStart(), block.getLeftEnd());
                // Skips the lookup only when there are no old states and the index is 0, where
                // get(0) would fail on the empty sequence.
                if (oldLineStates.size() != 0 || revisionLineIndex != 0)
                    newLineState.setPrevious(oldLineStates.get(revisionLineIndex));
            }

            // The next unchanged run starts just past the block's old range.
            p = block.getLeftEnd() + 1;
        }

        for (int i = p; i < oldLines.size(); i++)
            newLineStates.add(oldLineStates.get(i));

        // Every new line now has exactly one state.
        Diagnostics.check(newLines.size() == newLineStates.size());

        // Second pass, after all new states exist: each replaced old line gets its timestamp
        // loaded and a link forward.
        for (MergeBlock block : mergeBlocks) {
            for (int i = block.getLeftStart(); i <= block.getLeftEnd(); i++) {
                BlameEntry oldLineState = oldLineStates.get(i);

                oldLineState.loadTimestamp();

                // If the new revision has no lines, replaced lines get no successor.
                if (newLineStates.size() != 0) {
                    BlameEntry mergedLineState;
                    // A block with new lines links to the fresh state at the matching position; a
                    // pure deletion links to the state at max(0, rightEnd), which must be one
                    // carried over from the old sequence. In the A B C example, B is linked to X.
                    if (block.getRightOffset() > 0) {
                        mergedLineState = newLineStates.get(BlameSequence.interpolate(block.getLeftStart(), block.getLeftEnd(), i, block.getRightStart(), block.getRightEnd()));
                        Diagnostics.check(oldLineStates.indexOfEntry(mergedLineState) < 0);
                    } else {
                        mergedLineState = newLineStates.get(Math.max(0, block.getRightEnd()));
                        Diagnostics.check(oldLineStates.indexOfEntry(mergedLineState) >= 0);
                    }

                    oldLineState.setNext(mergedLineState);
                }
            }
        }
    }
}
