package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Each test builds its own JobFixture, and f.result stays null when an operation reports no
 * failure.
 */
public class LockJobsTest {

    @Test
    public void lockTakesTheLockAndUnlockOfTheFolderReleasesIt() throws Exception {
        final JobFixture f = new JobFixture();
        // b.txt is committed but never locked, so the folder unlock below also meets a file that
        // holds no lock.
        final File b = f.file("b.txt");
        JobFixture.write(b, "bee\n");
        f.svn.getWCClient().doAdd(b, false, false, false, SVNDepth.EMPTY, false, false);
        f.commit(f.wc);
        final File a = f.file("a.txt");
        f.run(new LockOperation(Collections.singletonList(f.location(a)), "editing", false, false, null, f.getWorkingCopy()));
        assertNull(f.result);
        assertEquals("editing", lock(f, a).getComment());
        // Unlocking the folder releases the locks of the files below it, so a.txt's lock goes
        // without naming a.txt.
        f.run(new UnlockOperation(Collections.singletonList(f.path(f.wc)), false, f.getWorkingCopy()));
        assertNull(lock(f, a));
        assertNull(lock(f, b));
    }

    @Test
    public void lockHeldElsewhereIsReportedUnlessStolen() throws Exception {
        final JobFixture f = new JobFixture();
        final File other = f.checkOut("other", SVNDepth.INFINITY);
        // The lock is taken from a second checkout, so this working copy holds no token for it.
        f.svn.getWCClient().doLock(new File[]{new File(other, "a.txt")}, false, "theirs");
        final File a = f.file("a.txt");
        f.run(new LockOperation(Collections.singletonList(f.location(a)), "mine", false, false, null, f.getWorkingCopy()));
        assertNotNull(f.result);
        assertEquals("theirs", lock(f, a).getComment());
        // The third argument is the only change from the call above; set to true, it takes the
        // lock over from its holder.
        f.run(new LockOperation(Collections.singletonList(f.location(a)), "mine", true, false, null, f.getWorkingCopy()));
        assertNull(f.result);
        assertEquals("mine", lock(f, a).getComment());
    }

    @Test
    public void breakLocksOfTheFolderBreaksALockHeldElsewhere() throws Exception {
        final JobFixture f = new JobFixture();
        final File other = f.checkOut("other", SVNDepth.INFINITY);
        f.svn.getWCClient().doLock(new File[]{new File(other, "a.txt")}, false, "theirs");
        // The second argument true breaks locks this working copy doesn't own, here the one taken
        // from the other checkout.
        f.run(new UnlockOperation(Collections.singletonList(f.path(f.wc)), true, f.getWorkingCopy()));
        assertNull(lock(f, f.file("a.txt")));
    }

    /**
     * Asked at HEAD, so the answer is the repository's lock and not only the working copy's token.
     */
    private static SVNLock lock(JobFixture f, File file) throws Exception {
        return f.svn.getWCClient().doInfo(file, SVNRevision.HEAD).getLock();
    }
}
