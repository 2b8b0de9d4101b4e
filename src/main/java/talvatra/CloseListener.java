package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Closes the feedback dialog once its feedback was sent.
 */
final class CloseListener implements ResourceConsumer {
  private final FeedbackResultHandler owner;

  CloseListener(@NotNull FeedbackResultHandler owner) {
    this.owner = owner;
  }

  /**
   * The given host is not used; the owner's sender is always closed.
   */
  public void accept(@NotNull DialogHost dialogHost) {
    owner.sender.close();
  }
}
