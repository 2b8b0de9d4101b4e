package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SmartMoveTest {

    @Test
    public void fileRenamedOnDiskIsRecordedAsAMove() throws Exception {
        final JobFixture f = new JobFixture();
        final File c = f.file("c.txt");
        // The rename happens on disk first, so a.txt is missing and c.txt is unversioned when the
        // move is applied.
        assertTrue(f.file("a.txt").renameTo(c));
        f.run(new MoveApplier(Collections.singleton(new MoveCandidate(f.location(f.file("a.txt")), f.location(c), 1))));
        final SVNStatus moved = f.status(c);
        // c.txt becomes a copy recorded as moved from a.txt, and a.txt is scheduled for deletion.
        assertTrue(moved.isCopied());
        assertEquals(f.file("a.txt"), moved.getMovedFromPath());
        assertEquals(SVNStatusType.STATUS_DELETED, f.status(f.file("a.txt")).getNodeStatus());
    }
}
