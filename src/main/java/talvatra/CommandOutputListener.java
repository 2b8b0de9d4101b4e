/*
 * Adapts a command's progress callbacks to its output session: text messages are written to the
 * session, and progress counts are ignored.
 */
package talvatra;

class CommandOutputListener implements ProgressLog {
  final OutputSession output;
  final CommandRunnable owner;

  CommandOutputListener(CommandRunnable owner, OutputSession output) {
    this.owner = owner;
    this.output = output;
  }

  @Override
   public void onProgress(long done, long total) {
  }

  @Override
   public void onMessage(String message) {
    this.output.write(message);
  }
}
