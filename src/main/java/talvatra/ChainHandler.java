/*
 * Declares a handler that runs with a context, reports through an OutcomeCallback, and answers
 * canRun.
 */
package talvatra;

interface ChainHandler {
    void run(ExecutionContext context, OutcomeCallback callback);

    boolean canRun(ExecutionContext context);
}
