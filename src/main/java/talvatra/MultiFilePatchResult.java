/*
 * After a multi-file patch completes, shows a message with the size of the operation's file list
 * and the absolute path of the patch file. For example, a list of 3 gives "The patch for 3 files".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MultiFilePatchResult implements ResourceConsumer {

	final MultiFilePatchOperation operation;

	MultiFilePatchResult(MultiFilePatchOperation operation) {
		this.operation = operation;
	}

	public void accept(@NotNull DialogHost context) {
		String title = PatchDialogTexts.getCreatePatchTitle();
		String info = "Patch generated.";

		int fileCount = operation.files.size();
		String description = "The patch for " + fileCount + " files has been generated at " + operation.outputFile.getAbsolutePath() + ".";
		DialogHelper.showMessage(title, info, description, false, context);
	}

}
