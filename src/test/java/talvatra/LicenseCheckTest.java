package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class LicenseCheckTest {

    @Test
    public void withNoLicenseTheSetUpWizardIsAsked() throws Exception {
        final LicenseManager manager = managerIn(Files.createTempDirectory("license").toFile());
        // A freshly created license file still counts as unlicensed.
        manager.createLicenseFile();
        final LicenseState state = manager.checkLicenseFile();
        assertSame(LicenseState.UNLICENSED, state);

        final ValueHolder check = new ValueHolder(new LicenseCheckResult(state), true);
        final List<File> wizardCalls = new ArrayList<File>();
        // The wizard callback only records its calls; the check has to ask for it exactly once and
        // still refuse.
        new LicenseCheckTask(null, check, wizardCalls::add).run();
        assertEquals(1, wizardCalls.size());
        assertFalse(((LicenseCheckResult)check.getValue()).isAllowed());
    }

    @Test
    public void aLicenseFileWrittenByHandDoesNotPass() throws Exception {
        final LicenseManager manager = managerIn(Files.createTempDirectory("license").toFile());
        try (Writer writer = new FileWriter(manager.getTargetLicenseFile())) {
            // The fields look right, but the signature does not verify, so the file is invalid.
            writer.write("Name=Somebody\nLicenseType=Professional\nSignature=00ff\n");
        }
        assertSame(LicenseState.INVALID, manager.checkLicenseFile());
        assertFalse(new LicenseCheckResult(LicenseState.INVALID).isAllowed());
    }

    private static LicenseManager managerIn(File dir) {
        final LicenseManager manager = new TalvaTraLicenseManager(dir, new Date());
        // Same directory as the manager's own, so the file written here is the one checked.
        manager.setTargetDirectory(dir);
        return manager;
    }
}
