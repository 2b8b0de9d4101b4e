package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class OperationTrackerTest {
    @Test
    public void cancelInterruptsOnlyTheTrackedStep() throws InterruptedException {
        // create(true) gives a token that can be cancelled; create(false) one whose cancel is
        // ignored.
        final CancellableToken token = CancellableToken.create(true);
        final CountDownLatch tracked = new CountDownLatch(1);
        final boolean[] interrupted = new boolean[2];
        final Thread worker = new Thread(new Runnable() {
            public void run() {
                OperationTracker.begin(token, true);
                tracked.countDown();
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    interrupted[0] = true;
                }
                OperationTracker.end(token);
                interrupted[1] = Thread.currentThread().isInterrupted();
            }
        });
        worker.start();
        // Cancel comes only after begin, so the worker is inside the tracked step.
        assertTrue(tracked.await(5, TimeUnit.SECONDS));
        token.cancel();
        worker.join(5000);
        assertTrue(interrupted[0]);
        // After end, the thread must carry no interrupt left over from the cancel into later work.
        assertFalse(interrupted[1]);
        assertTrue(token.isCancelled());
    }

    @Test
    public void tokenThatCannotBeCancelledLeavesTheStepRunning() throws InterruptedException {
        final CancellableToken token = CancellableToken.create(false);
        OperationTracker.begin(token, true);
        try {
            token.cancel();
            // Thread.interrupted also clears the flag, so a stray interrupt can't reach later
            // tests on this thread.
            assertFalse(Thread.interrupted());
            assertFalse(token.isCancelled());
        } finally {
            OperationTracker.end(token);
        }
    }
}
