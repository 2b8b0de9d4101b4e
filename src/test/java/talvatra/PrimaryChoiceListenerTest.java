/*
 * Checks that a dialog result picks one of two actions, and that a restart prompt's result makes
 * the restart controller's periodical timer run again. The first test records the order of calls
 * as a string. The second swaps the controller's timer for one that counts down a latch, then
 * waits for that latch.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PrimaryChoiceListenerTest {

    /**
     * Appends "P" for each onPrimary call and "S" for each onSecondary call, so a whole sequence
     * of results can be compared as one string.
     */
    private static final class Recorder extends PrimaryChoiceListener {
        String calls = "";

        @Override
        protected void onPrimary() {
            calls += "P";
        }

        @Override
        protected void onSecondary() {
            calls += "S";
        }
    }

    @Test
    public void onlyThePrimaryResultRunsThePrimaryAction() {
        Recorder recorder = new Recorder();
        // Held as a DialogResultHandler so each call goes through the interface's onResult, not
        // the subclass.
        DialogResultHandler handler = recorder;
        handler.onResult(2);
        handler.onResult(-1);
        handler.onResult(0);
        handler.onResult(8);
        // Trace: 2 gives "P"; -1, 0 and 8 each give "S", so four calls build "PSSS".
        assertEquals("PSSS", recorder.calls);
    }

    @Test
    public void remindLaterOnTheRestartPromptRunsTheTimerAgainAfterThePeriodicalDelay() throws Exception {
        // Set before the controller and the listener are built, with a small delay so the timer
        // can fire inside the five-second await below.
        System.setProperty(SystemProperties.toPrefixedKey("restart.periodicalDelay"), "1");
        final File dir = Files.createTempDirectory("restart").toFile();
        final RestartController controller = new RestartController(null, ProjectDirs.of(dir, dir, dir), null) {
            // Returning null means the controller never looks for a launcher in the temp
            // directory.
            protected File findLauncher(File appRoot) {
                return null;
            }
        };
        final CountDownLatch runs = new CountDownLatch(1);
        // The replacement timer's execute only counts the latch down, so the test sees a run
        // without restarting anything.
        controller.periodicalTimer = new DelayedAction(false) {
            protected void execute() {
                runs.countDown();
            }
        };
        // -1 is the result handed to the restart dialog's listener; per the test's name it stands
        // for remind-later.
        new RestartDialogListener(new RestartAction(controller)).onResult(-1);
        // Fails if the timer has not run within five seconds.
        assertTrue(runs.await(5, TimeUnit.SECONDS));
    }
}
