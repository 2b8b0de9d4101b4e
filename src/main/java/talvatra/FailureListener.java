package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the feedback dialog back to the user after sending failed, so that it can be sent again.
 */
final class FailureListener implements ResourceConsumer {
  private final FeedbackResultHandler owner;

  FailureListener(@NotNull FeedbackResultHandler owner) {
    this.owner = owner;
  }

  public void accept(@NotNull DialogHost dialogHost) {
    // Re-enables the dialog shell so the same text can be edited and sent again.
    owner.sender.setSending(false);
  }
}
