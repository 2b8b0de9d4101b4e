package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the check-out page the remembered check-out settings.
 */
public interface CheckOutStateProvider extends ModeSourceHolder {
  /**
   * Never null.
   */
  @NotNull
  CheckoutSettings getState();
}
