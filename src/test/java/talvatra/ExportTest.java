package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class ExportTest {

    @Test
    public void folderExportedAtARevisionHoldsThatRevisionsFiles() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        f.commit(f.wc);
        final File target = new File(f.temp, "export");
        // As the repository browser's export and Save As run it: the chosen revision into the chosen folder.
        f.run(new ExportOperation2(new PathPair(f.url("trunk"), f.url("trunk")), 2L, target, Depth.INFINITY, EolStyle.AS_IS, false));
        assertEquals("one\n", JobFixture.read(new File(target, "a.txt")));
    }

    @Test
    public void fileSavedAsAtARevisionHoldsThatRevisionsText() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        f.commit(f.wc);
        final File target = new File(f.temp, "a.txt-2");
        // As the log window's Save As submits it for a file's revision.
        new ExportJob(f.url("trunk/a.txt"), 2L, target, false, f.getProvider(), f, ViewMode.NOOP).execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        assertEquals("one\n", JobFixture.read(target));
    }
}
