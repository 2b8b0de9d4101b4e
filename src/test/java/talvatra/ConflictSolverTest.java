package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.openapi.log.LoggerFactory;
import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.StatusScanner;

public class ConflictSolverTest {

    @Test
    public void solverMergesMineAndTheirsOfAnUpdateConflictAnew() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("a.txt"), "a\nb\nc\nd\ne\n");
        f.svn.getCommitClient().doCommit(new File[]{f.wc}, false, "base", null, null, false, false, SVNDepth.INFINITY);
        final File co = new File(f.temp, "co");
        f.run(new CheckOutOperation(new PathPair(f.url("trunk"), f.url("trunk")), null, co, Depth.INFINITY, true));
        JobFixture.write(f.file("a.txt"), "a\nX\nc\nd\nE\n");
        f.svn.getCommitClient().doCommit(new File[]{f.wc}, false, "theirs", null, null, false, false, SVNDepth.INFINITY);
        final File file = new File(co, "a.txt");
        JobFixture.write(file, "a\nB\nc\nd\ne\n");
        f.svn.getUpdateClient().doUpdate(co, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);

        // The conflict files as ConflictResolutionJob hands them to the solver.
        final ConflictInfo conflict = StatusScanner.getFileStatus(file, f.getProvider().getSessionRepository()).getConflict();
        final TextFileSettings text = new TextFileSettings();
        // Only the merged side gets a handler over the versioned file; the others get handlers
        // over null.
        final ConflictFiles files = new ConflictFiles(conflict.getMineFile(), "mine", conflict.getTheirsFile(), "theirs", file, "merged", conflict.getBaseFile(),
                text.createHandler(null), text.createHandler(null), text.createHandler(VersionedFile.open(new SvnPathResolver().findStatus(file, null).getLocation(), f.getProvider())), text.createHandler(null));
        final MergeModel model = (MergeModel) ConflictSolverDialog.createModel(files, true).getFirst();
        assertEquals(Arrays.asList("a", "B", "c", "d", "e"), model.getLeftLines());
        assertEquals(Arrays.asList("a", "X", "c", "d", "E"), model.getRightLines());
        // The conflict markers name the mine file and theirs file; r4 is the revision the update
        // brought in.
        assertEquals(Arrays.asList("a", "<<<<<<< a.txt.mine", "B", "=======", "X", ">>>>>>> a.txt.r4", "c", "d", "E"), model.getMergedLines());
        assertEquals(1, model.getConflictCount());
    }
}
