package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import com.miratra.openapi.log.LoggerFactory;

public class CompareWithBaseTest {

    @Test
    public void changedFileOpensWithThePristineCopyLeftAndTheWorkingFileRight() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        final File a = f.file("a.txt");
        // The working file gets a second line; the assert below shows the pristine copy holding
        // only "one".
        JobFixture.write(a, "one\ntwo\n");
        final RepositoryLocation location = f.location(a);
        final SessionRepositoryProvider provider = f.getProvider();

        // The sides as EditorOpener loads them, and the comparison the compare panel builds of them.
        final EncodedContentSource pristine = PristineFileImpl.open(location, provider);
        final EncodedContentSource working = VersionedFile.open(location, provider);
        final CompareFileInfo left = CompareFileInfo.create(pristine, PristineFileImpl.openPristine(location, provider), pristine, a, null);
        final CompareFileInfo right = CompareFileInfo.create(working, VersionedFile.openChecked(location, provider), working, a, null);
        // Opening the compare must report success before the comparison is built by hand.
        assertTrue(QuickCompare.openCompare(left, right, location.getDisplayPath(), null, null, null, f));
        final TextFileSettings text = new TextFileSettings();
        final Boolean binary = CompareFileInfo.isBinaryAt(location, provider.getSessionRepository(), false);
        // The size limit is 524288 bytes, that is 512 × 1024 = 512 KiB.
        final FileComparison comparison = FileComparison.create(text.createHandler(pristine), text.createHandler(working), left.getSource(), right.getSource(), binary, new SizeLimit(524288), f);
        assertEquals(Arrays.asList("one"), comparison.getLeftLines());
        assertEquals(Arrays.asList("one", "two"), comparison.getRightLines());
    }
}
