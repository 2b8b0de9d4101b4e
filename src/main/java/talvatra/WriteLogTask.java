/*
 * Dialog choice listener that writes the connection log when the primary choice is taken, passing
 * its window so that I/O errors show as a warning.
 */
package talvatra;

class WriteLogTask extends PrimaryChoiceListener {
  final DialogHost window;
  final ConnectionLog owner;

  WriteLogTask(ConnectionLog connectionLog, DialogHost dialogHost) {
    owner = connectionLog;
    window = dialogHost;
  }

  protected void onPrimary() {
    final DialogHost context = window;
    owner.writeLogFile(context);
  }
}
