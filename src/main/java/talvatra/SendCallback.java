package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told off the SWT thread when sending a feedback has ended; the error is null when it was sent.
 * The answer is applied on the SWT thread.
 */
interface SendCallback {
  /**
   * Never returns null, so a failed send still yields a consumer.
   */
  @NotNull
  ResourceConsumer onResult(@Nullable IOException ioException);
}
