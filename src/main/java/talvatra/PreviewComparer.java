/*
 * Builds a two-sided compare preview for the provider's current path off the UI thread and hands
 * each outcome to the view on the SWT thread. execute marks the busy indicator, runs doCompare and
 * clears the indicator in its finally block. doCompare loads both sides, asks the SWT thread
 * through PreviewAbortCheck whether to stop, computes hunks with createPreview and posts
 * ApplyPreviewTask. An empty load, a Preconditions thrown by the compare and any other error each
 * reach the view through their own Runnable.
 */
package talvatra;

import com.miratra.app.gui.BusyIndicator;
import com.miratra.app.gui.SwtThreads;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreviewComparer implements NamedTask {
    private static final Logger3 log = LoggerFactory3.getLogger("smartgit.preview.packet");

    public static PreviewContent createPreview(
        @Nullable List leftLines,
        boolean leftIsBinary,
        @NotNull ItemStatus leftStatus,
        @Nullable List rightLines,
        boolean rightIsBinary,
        @NotNull ItemStatus rightStatus,
        CompareOptions options,
        @Nullable String title,
        ProgressListener monitor
    ) throws CompareException {
        List hunks;
        Map hunkIndices;
        // Hunks are computed only when both sides have lines and are both text or both binary; if
        // either side is absent (null lines) or only one is binary, the preview gets an empty hunk
        // list and null indices.
        if (leftLines != null && rightLines != null && leftIsBinary == rightIsBinary) {
            // Normalizes in place, so the caller's lists, which are also handed to PreviewContent,
            // end up holding the normalized text.
            normalizeStrings(leftLines);
            normalizeStrings(rightLines);
            // Both sides are mapped through this one table, so their ids come from the same table
            // and can be compared across sides.
            NameTable table = new NameTable();
            int[] leftIds = mapToIndices(leftLines, table);
            int[] rightIds = mapToIndices(rightLines, table);
            String[] leftArray = (String[])leftLines.toArray(new String[leftLines.size()]);
            String[] rightArray = (String[])rightLines.toArray(new String[rightLines.size()]);
            DiffInput buffers = new DiffInput(leftIds, rightIds, leftArray, rightArray);
            // The hash mode is passed for both mode arguments.
            StringHasher hasher = new StringHasher(options.getHashMode(), options.getHashMode(), options.getHashOption());
            List syncPoints = new SyncPointFinder(buffers, hasher, monitor).find();
            DiffAlgorithm algorithm = options.getAlgorithmFactory().create(options.getAlgorithmKind());
            HunkScorer scorer = algorithm.createScorer();
            hunks = HunkBuilder.build(buffers, syncPoints, new HashSet(), scorer, monitor);
            hunkIndices = HunkMapper.map(hunks, buffers, algorithm, monitor);
        } else {
            hunks = Collections.emptyList();
            hunkIndices = null;
        }

        // The same title is passed for both sides.
        return new PreviewContent(leftLines, rightLines, hunks, hunkIndices, leftStatus, rightStatus, title, title);
    }

    final Object state;
    final PreviewSource provider;
    final ComparePreviewController view;
    private final CompareOptions options;
    private final BusyIndicator busyIndicator;
    final ChangeScrollMode resultType;

    public PreviewComparer(
        Object state,
        PreviewSource provider,
        ComparePreviewController view,
        CompareOptions options,
        BusyIndicator busyIndicator,
        ChangeScrollMode resultType
    ) {
        this.state = state;
        this.provider = provider;
        this.view = view;
        this.options = options;
        this.busyIndicator = busyIndicator;
        this.resultType = resultType;
    }

    public String getName() {
        return "Compare-Preview";
    }

    public void execute(@NotNull ApplyOptions applyOptions) {
        // The indicator shows the path being compared until the finally block resets it to null.
        this.busyIndicator.setProcessing(this.provider.getPreview());

        try {
            this.doCompare(applyOptions);
        } catch (Preconditions e) {
            SwtThreads.runInSwtThread(new CancelPreviewTask(this));
            return;
        } catch (Throwable e) {
            // Every other throwable, errors included, is logged and then shown in the view.
            log.error("", e);
            SwtThreads.runInSwtThread(new ErrorPreviewTask(this, e));
            return;
        } finally {
            this.busyIndicator.setProcessing(null);
        }
    }

    private void doCompare(@NotNull ApplyOptions applyOptions) throws IOException, CompareException {
        PreviewResult result;
        try {
            result = this.provider.load(applyOptions);
        } catch (Preconditions e) {
            return;
        }

        if (result == null) {
            SwtThreads.runInSwtThread(new EmptyPreviewTask(this));
        } else {
            FileComparison fileContent = result.getContent();
            // An absent side becomes null lines, which makes createPreview skip the hunk
            // computation.
            List leftLines = fileContent.isLeftPresent() ? fileContent.getLeftLines() : null;
            List rightLines = fileContent.isRightPresent() ? fileContent.getRightLines() : null;
            // Blocks until the SWT thread answers; true stops here without posting any content.
            if ((Boolean)SwtThreads.callInSwtThreadNotNull(new PreviewAbortCheck(this, leftLines, rightLines))) {
                return;
            }

            ItemStatus leftStatus = result.getLeftStatus();
            ItemStatus rightStatus = result.getRightStatus();
            RepoPath path = this.provider.getPreview();
            PreviewContent content = createPreview(leftLines, fileContent.isLeftBinary(), leftStatus, rightLines, fileContent.isRightBinary(), rightStatus, this.options, path.getDisplayPath(), new PreviewProgressMonitor(this, applyOptions));
            SwtThreads.runInSwtThread(new ApplyPreviewTask(this, content));
        }
    }

    /**
     * Rewrites each element in place, so the list must support set.
     */
    private static void normalizeStrings(List<String> lines) {
        for(int i = 0; i < lines.size(); ++i) {
            String str = lines.get(i);
            lines.set(i, LineNormalizer.normalize(str));
        }

    }

    /**
     * Returns one id per line, in the same order as the lines.
     */
    private static int[] mapToIndices(List<String> lines, NameTable table) {
        int[] buffer = new int[lines.size()];

        for(int i = 0; i < lines.size(); ++i) {
            buffer[i] = table.getId(lines.get(i));
        }

        return buffer;
    }
}
