package talvatra;

import java.io.File;

/**
 * Picks the line ending a document is saved with and hands it on.
 */
public final class SaveOperations {
  private SaveOperations() {
  }

  /**
   * The target's line ending is used; without one, the native line ending.
   */
  public static void chooseFormat(SaveTarget target, File file, String title, String message, DialogHost host, ObjectSink sink, Runnable onCancel) {
    final LineSeparator style = target != null ? target.getEolStyle() : null;
    // A null target and a target without a line ending both give the default.
    sink.accept(style != null ? style : LineSeparator.DEFAULT);
  }
}
