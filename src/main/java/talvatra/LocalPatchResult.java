/*
 * After a single-location patch completes, shows a message with the patched location's display
 * path and the absolute path of the written patch file, both read from the finished operation.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LocalPatchResult implements ResourceConsumer {

	final LocalPatchOperation operation;

	LocalPatchResult(LocalPatchOperation operation) {
		this.operation = operation;
	}

	public void accept(@NotNull DialogHost host) {
		String title = PatchDialogTexts.getCreatePatchTitle();
		String info = "Patch generated.";
		String description = "The patch for " + operation.source.getDisplayPath() + " has been generated at " + operation.outputFile.getAbsolutePath() + ".";
		DialogHelper.showMessage(title, info, description, false, host);
	}

}
