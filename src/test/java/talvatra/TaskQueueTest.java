package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskQueueTest {
    @Test
    public void runsQueuedTasksInOrderAndSkipsRemovedOnes() throws InterruptedException {
        // The first task blocks until release, so the other tasks stay queued while the queue is
        // inspected.
        final TaskQueue queue = new TaskQueue(null, "test");
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final List runs = Collections.synchronizedList(new ArrayList());
        queue.submit(new Runnable() {
            public void run() {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                runs.add("first");
            }
        });
        final Runnable stale = new Recorder(runs, "stale", null);
        queue.submit(stale);
        queue.schedule(new Recorder(runs, "second", null));
        // Only the last task counts down, and tasks run in order, so done means every task left
        // has run.
        queue.enqueue(new Recorder(runs, "third", done));
        // Once the first task runs, only the three that follow are still waiting.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        assertFalse(queue.isIdle());
        assertEquals(3, queue.getTasks().size());
        // A waiting task that is removed never runs.
        assertTrue(queue.remove(stale));
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The synchronized list is copied before it is compared.
        assertEquals(List.of("first", "second", "third"), new ArrayList(runs));
    }

    @Test
    public void aFailingTaskDoesNotStopTheQueueAndDisposeDropsWaitingTasks() throws InterruptedException {
        final TaskQueue queue = new TaskQueue(null, "test");
        final CountDownLatch done = new CountDownLatch(1);
        final List runs = Collections.synchronizedList(new ArrayList());
        // The failure is thrown inside the queue; the next task must still run.
        queue.execute(new Runnable() {
            public void run() {
                throw new IllegalStateException("task failure");
            }
        });
        queue.execute(new Recorder(runs, "after failure", done));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        queue.dispose();
        // After dispose, execute neither queues nor runs the task.
        queue.execute(new Recorder(runs, "after dispose", null));
        assertTrue(queue.getTasks().isEmpty());
        assertEquals(List.of("after failure"), new ArrayList(runs));
    }

    @Test
    public void aDelayedActionWhoseRunFailedRunsAgainWhenStarted() throws InterruptedException {
        // Two runs are needed: the failed first run must not keep start from running the action
        // again.
        final CountDownLatch runs = new CountDownLatch(2);
        final DelayedAction action = new DelayedAction(false) {
            protected void execute() {
                runs.countDown();
                throw new IllegalStateException("run failure");
            }
        };
        action.setDelay(10);
        // At most 100 starts, 50 ms apart, each with a 10 ms delay, which bounds the wait to about
        // five seconds.
        for (int i = 0; i < 100 && runs.getCount() > 0; i++) {
            action.start();
            Thread.sleep(50);
        }
        assertEquals(0, runs.getCount());
    }

    /**
     * Appends its name when run, then counts down done if one was given.
     */
    private static final class Recorder implements Runnable {
        private final List runs;
        private final String name;
        private final CountDownLatch done;

        Recorder(List runs, String name, CountDownLatch done) {
            this.runs = runs;
            this.name = name;
            this.done = done;
        }

        public void run() {
            runs.add(name);
            if (done != null) {
                done.countDown();
            }
        }
    }
}
