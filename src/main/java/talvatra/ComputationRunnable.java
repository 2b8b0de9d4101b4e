package talvatra;

/**
 * Runs a computation and keeps its result for the thread that waited for it.
 */
public final class ComputationRunnable implements Runnable {
    private final Computation computation;
    /**
     * Volatile so the waiting thread sees the value written on the running thread; it stays null
     * until run has finished.
     */
    private volatile Object result;

    public ComputationRunnable(Computation computation) {
        this.computation = computation;
    }

    public void run() {
        result = computation.compute();
    }

    public Object getResult() {
        return result;
    }
}
