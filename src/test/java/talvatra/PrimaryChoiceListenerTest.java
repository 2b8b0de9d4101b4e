package talvatra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrimaryChoiceListenerTest {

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
        DialogResultHandler handler = recorder;
        // Only 2 counts as the primary result here: -1, 0 and 8 all run onSecondary, giving
        // "PSSS".
        handler.onResult(2);
        handler.onResult(-1);
        handler.onResult(0);
        handler.onResult(8);
        assertEquals("PSSS", recorder.calls);
    }
}
