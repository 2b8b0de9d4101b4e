package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Told when sending a survey has ended; the error is null when the answers were sent.
 */
interface SurveyCallback {
  /**
   * Returns a follow-up consumer, or null when none is needed.
   */
  @Nullable
  ResourceConsumer complete(@Nullable IOException error);
}
