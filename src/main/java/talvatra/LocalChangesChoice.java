/*
 * Blocking prompt, parented on the operation's owner host, that asks whether local working copy
 * changes go into the new tag or branch and offers "With local changes" or "Only pristine".
 */
package talvatra;

class LocalChangesChoice extends BlockingResultTask {
  final String title;
  final String kind;
  final StringBuilder message;
  final WorkingCopyCopyOperation operation;

  LocalChangesChoice(WorkingCopyCopyOperation workingCopyCopyOperation, String name, String tagName, StringBuilder stringBuilder) {
    this.operation = workingCopyCopyOperation;
    this.title = name;
    this.kind = tagName;
    this.message = stringBuilder;
  }

  @Override
  protected ShellDialog createHandle() {
    // kind is "tag" or "branch", giving for example "Do you want to include local changes for the
    // tag?"; the message text comes from WorkingCopyCopyOperation.confirmCopyOptions.
    TwoChoiceDialog dialog = TwoChoiceDialog.create(this.title, "Do you want to include local changes for the " + this.kind + "?", this.message.toString(), "With local changes", "Only pristine", true, true, this.operation.owner);
    if (dialog == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return dialog;
  }
}
