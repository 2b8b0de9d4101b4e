/*
 * Completion consumer that ignores the dialog host and runs the Runnable held by its
 * CheckOutThenRunner.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RunnableCompletion implements ResourceConsumer {

    final CheckOutThenRunner runner;

    RunnableCompletion(CheckOutThenRunner runner) {
        this.runner = runner;
    }

    public void accept(@NotNull DialogHost dialogHost) {
        this.runner.runnable.run();
    }
}
