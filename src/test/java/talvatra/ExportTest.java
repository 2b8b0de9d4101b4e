package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;

public class ExportTest {

    @Test
    public void folderExportedAtARevisionHoldsThatRevisionsFiles() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        // This commit makes a later revision holding "two", so an export reading HEAD or the
        // working copy would fail the check of revision 2's "one".
        f.commit(f.wc);
        final File target = new File(f.temp, "export");
        // As the repository browser's export and Save As run it: the chosen revision into the chosen folder.
        f.run(new SvnExportOperation(new PathPair(f.url("trunk"), f.url("trunk")), 2L, target, Depth.INFINITY, EolStyle.AS_IS, false));
        assertEquals("one\n", JobFixture.read(new File(target, "a.txt")));
    }

    @Test
    public void fileSavedAsAtARevisionHoldsThatRevisionsText() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        // As above: revision 2 holds "one" and the newer commit "two".
        f.commit(f.wc);
        final File target = new File(f.temp, "a.txt-2");
        // As the log window's Save As submits it for a file's revision.
        new ExportJob(f.url("trunk/a.txt"), 2L, target, false, f.getProvider(), f, ViewMode.NOOP).execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        assertEquals("one\n", JobFixture.read(target));
    }

    @Test
    public void backupOfTheRootHoldsTheFilesOfItsSubFolders() throws Exception {
        final JobFixture f = new JobFixture();
        new File(f.wc, "docs").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        // docs is only scheduled for addition, never committed, and the backup still has to hold
        // its file.
        f.svn.getWCClient().doAdd(f.file("docs"), false, false, false, SVNDepth.INFINITY, false, false);
        final File zip = new File(f.temp, "backup.zip");
        // As Query > Export Backup of the root runs it: a status scan fills the selection, then the zip is written.
        final SelectionTree selection = new SelectionTree();
        new StatusCollectTask(f.location(f.wc), f.getProvider(), f, new ExportOperation(new ZipExporter(f.wc, zip, false, false), selection), selection)
                .execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        final ZipFile entries = new ZipFile(zip);
        // Entry names use "/" and are relative to the working copy root given to the exporter.
        assertNotNull(entries.getEntry("docs/readme.txt"));
        entries.close();
    }
}
