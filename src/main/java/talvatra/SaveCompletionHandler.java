/*
 * Completes a save once a line-separator style has been chosen. It records the style as the
 * owner's save target, writes the editor text with it, stamps the document as saved, refreshes
 * state and runs the continuation.
 */
package talvatra;

import java.io.IOException;

class SaveCompletionHandler implements ObjectSink {
  final Runnable continuation;
  final UnsavedChangesGuard owner;

  SaveCompletionHandler(UnsavedChangesGuard owner, Runnable continuation) {
    this.owner = owner;
    this.continuation = continuation;
  }

  public void accept(LineSeparator eolStyle) {
    if (eolStyle == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.owner.currentTarget = new SaveTarget(eolStyle);

      try {
        this.owner.saver.writeContent(this.owner.currentSource.getText(), eolStyle);
        this.owner.currentValue = this.owner.currentDocument.getModificationStamp();
        this.owner.updateState();
        this.continuation.run();
      } catch (IOException e) {
        DialogHelper.showWarning(SaveTexts.getSaveTitle(), SaveTexts.getSaveErrorMessage(e), null, false, this.owner.context);
      }
    }
  }

  public void accept(Object value) {
    this.accept((LineSeparator)value);
  }
}
