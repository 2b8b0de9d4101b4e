package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * When the evaluation reminder was last shown; it is due again a day later.
 */
public final class ReminderState implements Visitor {
  /**
   * 24 hours in milliseconds: 86,400,000.
   */
  private static final long INTERVAL = 24L * 60 * 60 * 1000;

  private long lastShown;

  public static SettingsTypeRegistry create() {
    DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("ReminderState", ReminderState.class, new ReminderStateFactory());
    return registry;
  }

  public boolean isDue() {
    // With lastShown at 0, as on a fresh instance or a missing setting, the reminder is due at
    // once; a clock set back makes it not due.
    return System.currentTimeMillis() - lastShown >= INTERVAL;
  }

  public void markShown() {
    lastShown = System.currentTimeMillis();
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setLong("lastShown", lastShown);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    lastShown = settings.getLong("lastShown", 0L);
  }
}
