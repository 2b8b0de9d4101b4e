package talvatra;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * The working-copy root committed at infinite depth with changes in a sub-folder.
 */
public class RootCommitTest {

    @Test
    public void theRootsCommitCandidatesIncludeTheSubFoldersModifiedFile() throws Exception {
        final JobFixture f = new JobFixture();
        f.file("docs").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        // Adding and committing docs first makes the later edits modifications rather than
        // additions.
        f.svn.getWCClient().doAdd(new File[]{f.file("docs")}, false, false, false, SVNDepth.INFINITY, false, false, false);
        f.commit(f.wc);
        JobFixture.write(f.file("a.txt"), "two\n");
        JobFixture.write(f.file("docs/readme.txt"), "changed\n");
        final Set names = candidates(f);
        assertTrue(names.toString(), names.toString().contains("readme.txt"));
        assertTrue(names.toString(), names.toString().contains("a.txt"));
    }

    @Test
    public void propertyChangesOfTheRootAndOfASubFolderAreCommitCandidates() throws Exception {
        final JobFixture f = new JobFixture();
        f.file("docs").mkdir();
        f.svn.getWCClient().doAdd(new File[]{f.file("docs")}, false, false, false, SVNDepth.INFINITY, false, false, false);
        f.commit(f.wc);
        // Depth EMPTY sets the property on each folder alone, so only the root and docs carry
        // property changes.
        for (File dir : new File[]{f.wc, f.file("docs")})
            f.svn.getWCClient().doSetProperty(dir, "my:prop", SVNPropertyValue.create("yes"), false, SVNDepth.EMPTY, null, null);
        final Set names = candidates(f);
        // Issues print as a kind, a location tag and a path; the root's path shows as "//" and the
        // sub-folder's as "/docs/".
        assertTrue(names.toString(), names.contains("Committable modified-properties [wc] //") && names.contains("Committable modified-properties [wc] /docs/"));
    }

    /**
     * What Modify > Commit of the root collects, at infinite depth.
     */
    private static Set candidates(JobFixture f) throws Exception {
        // A one-element array, because the callback lambda cannot assign a local variable.
        final Set[] collected = new Set[1];
        f.run(new CommitCollector(Collections.singletonList(f.location(f.wc)), Collections.emptySet(), false,
                (committables, affectsRoot) -> collected[0] = committables, Depth.INFINITY, false, true, false, false,
                false, false, false, null, f.getWorkingCopy(), RepositoryLocationComparator.INSTANCE, f));
        final Set names = new HashSet();
        // Gathers the string form of every issue of every commit context handed to the callback.
        for (Iterator i = collected[0].iterator(); i.hasNext();) {
            for (Iterator p = ((CommitContext) i.next()).getIssues().iterator(); p.hasNext();) {
                names.add(String.valueOf(p.next()));
            }
        }
        return names;
    }
}
