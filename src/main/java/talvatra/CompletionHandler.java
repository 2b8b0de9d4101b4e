/*
 * After a checkout, saves the project source captured by the panel into the store under the new
 * project.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CompletionHandler implements ResourceConsumer {
    final OperationPanel owner;
    final ProjectStore resultSink;
    final WorkingCopyProject outputFile;

    CompletionHandler(OperationPanel owner, ProjectStore resultSink, WorkingCopyProject outputFile) {
        this.owner = owner;
        this.resultSink = resultSink;
        this.outputFile = outputFile;
    }

    public void accept(@NotNull DialogHost host) {
        // result is set only in OperationPanel.saveState. While it is still null, nothing is
        // saved.
        if (owner.result != null) {
            resultSink.save(outputFile, owner.result);
        }
    }
}
