/*
 * Takes the file chosen in the export dialog and writes the HTML there. An IOException is not
 * passed on; it is shown in an error dialog with the path and message. accept is the untyped entry
 * point and expects a File.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

class HtmlExportCallback implements ObjectSink {

  final HtmlExporter
    exporter;

  final DialogHost
    dialog;

  HtmlExportCallback(final HtmlExporter exporter, final DialogHost dialog) {
    this.exporter = exporter;
    this.dialog = dialog;
  }

  public void onFileSelected(/*@NotNull*/final File file) {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    try {
      exporter.writeHtml(file);
    } catch (final IOException ioException) {
      DialogHelper.showError("Export as HTML-File", "While writing the file\n" + file.getAbsolutePath() + "\n" + "an error occurred.", "Details: " + ioException.getMessage(), false, dialog);
    }
  }

  public void accept(final Object arg) {
      onFileSelected((File) arg);
  }
}
