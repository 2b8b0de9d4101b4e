package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class SingleFlightSchedulerTest {

    @Test
    public void aLoadWaitingBehindARunningOneIsReplacedByTheNewestAndDroppedOnCancel() {
        final List started = new ArrayList();
        final List ran = new ArrayList();
        // The executor only records tasks, so the test decides when each one runs.
        final SingleFlightScheduler scheduler = new SingleFlightScheduler(new Executor() {
            public void execute(Runnable task) {
                started.add(task);
            }
        });

        scheduler.schedule(record(ran, "first"));
        scheduler.schedule(record(ran, "second"));
        scheduler.schedule(record(ran, "third"));
        // While first is pending nothing else starts; third replaces second in the waiting slot.
        assertEquals(1, started.size());

        ((Runnable) started.get(0)).run();
        // Finishing the running task starts the one waiting.
        assertEquals(2, started.size());
        ((Runnable) started.get(1)).run();
        assertEquals("[first, third]", ran.toString());

        scheduler.schedule(record(ran, "fourth"));
        scheduler.schedule(record(ran, "fifth"));
        // cancel drops fifth, which waits behind fourth; fourth has already started and still
        // runs.
        scheduler.cancel();
        ((Runnable) started.get(2)).run();
        // Nothing further is started after fourth finishes.
        assertEquals(3, started.size());
        assertEquals("[first, third, fourth]", ran.toString());
    }

    private static Runnable record(final List ran, final String name) {
        return new Runnable() {
            public void run() {
                ran.add(name);
            }
        };
    }
}
