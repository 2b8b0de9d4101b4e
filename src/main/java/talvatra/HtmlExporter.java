/*
 * Exports the table as an HTML page. The page has one header row of column ids, then one row per
 * table row. Text columns become escaped cells. The graph column is rendered for each row into a
 * PNG written next to the HTML file and referenced by name. Each graph image is as tall as the
 * table font's height plus 4 pixels and as wide as that row's graph measures. showExportDialog
 * asks for the target file and passes it through HtmlExportCallback, so write errors end in a
 * dialog.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.ColumnDescriptor;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class HtmlExporter {

  private final TableController table;

  public HtmlExporter(final TableController table) {
    this.table = table;
  }

  public void showExportDialog(final DialogHost owner) {
    final File file = FileDialogs.createSave(new TokenizedPath("HTML-files", "*.html"), new FileDialogTitle("Export as HTML-File"), null)
      .open(owner.getShell(), null);
    // A cancelled dialog returns null, and then nothing is written.
    if (file != null) {
      new HtmlExportCallback(this, owner).accept(file);
    }
  }

  /**
   * Writes the header row from column ids, then one row per table row. Any column that is neither
   * SortedColumn, TextColumn nor LogGraphColumn aborts the export with AssertionFailure.
   */
  public void writeHtml(File destinationFile) throws IOException {
    final Control control = this.table.getControl();
    // A short-lived GC used only to read the font height; the finally disposes it even if reading
    // fails.
    final GC gc = new GC(control);
    final int graphItemHeight;
    try {
      // Every graph image uses this height; for example, a font 15 pixels high gives images 19
      // pixels high.
      graphItemHeight = gc.getFontMetrics().getHeight() + 4;
    } finally {
      gc.dispose();
    }

    final List columns = this.table.getColumnOrder();
    final List rows = this.table.getRows();

    // The page is always UTF-8 encoded. The file is created or truncated here, so a later
    // exception leaves a partial page; the finally below closes the writer.
    final PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destinationFile), "UTF-8")));
    writer.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">");
    writer.println("<html>");
    writer.println("<head>");
    writer.println("<style type=\"text/css\"><!--");
    writer.println("td, img {");
    writer.println("padding: 0 3;");
    writer.println("margin: 0;");
    writer.println("border: 0;");
    writer.println("width:");
    writer.println("}");
    writer.println("");
    writer.println("td {");
    writer.println("white-space: nowrap;");
    writer.println("}");
    writer.println("");
    writer.println("img {");
    writer.println("float: left;");
    writer.println("}");
    writer.println("");
    writer.println("table {");
    writer.println("font-size: 15;");
    writer.println("border-collapse: collapse;");
    writer.println("}");
    writer.println("@import \"allgemein.css\";");
    writer.println("--></style>");
    writer.println("</head>");
    writer.println("<body>");
    writer.println("<table>");
    StringBuilder buffer;
    try {
      buffer = new StringBuilder();
      buffer.append("<tr>");
      for (final Iterator it = columns.iterator(); it.hasNext();) {
        final ColumnDescriptor
          descriptor = (ColumnDescriptor) it.next();

        buffer.append("<th>");
        buffer.append(descriptor.getId());
        buffer.append("</th>");
      }
      buffer.append("</tr>");
      writer.println(buffer.toString());
      final int rowCount = rows.size();
      // y is also the row number in each image's file name, so row 0 writes a name ending in
      // -0.png.
      for (int y = 0; y < rowCount; ++y) {
        final LogGraphRow
          treeItem = (LogGraphRow) rows.get(y);
        buffer = new StringBuilder();
        buffer.append("<tr>");
        for (int x = 0, columnCount = columns.size(); x < columnCount; ++x) {
          final ColumnDescriptor
            descriptor = (ColumnDescriptor) columns.get(x);
          if (descriptor instanceof SortedColumn || descriptor instanceof TextColumn) {
            // Right-aligned columns get right-aligned cells.
            if (descriptor.isCellRightAligned()) {
              buffer.append("<td align=\"right\">");
            } else {
              buffer.append("<td>");
            }
            // Cell text is HTML-escaped while it is appended, so markup in messages is shown as
            // text.
            HtmlEscaper.escapeInto(TextUtil.trimToEmpty(descriptor.getText(treeItem)), buffer);
            buffer.append("</td>");
          } else if (descriptor instanceof LogGraphColumn) {
            // the graph part is exported as a separate PNG file next to the HTML file
            buffer.append("<td nowrap>");
            final Image
              graphImage = renderGraphImage(treeItem, graphItemHeight, (LogGraphColumn) descriptor, control, control.getForeground());
            final String
              graphImageFileName;
            try {
              // The image is disposed in the finally whether or not saving succeeds, because every
              // row creates a new native image.
              graphImageFileName = saveGraphImage(destinationFile, graphImage, y);
            } finally {
              graphImage.dispose();
            }
            buffer.append("<img src=\"");
            buffer.append(graphImageFileName);
            buffer.append("\">");
            // The row's message text follows the image inside the same cell.
            HtmlEscaper.escapeInto(treeItem.getText(), buffer);
            buffer.append("</td>");
          } else {
            // Any other column type aborts the export. The finally still closes the writer, and
            // images saved for earlier rows stay on disk.
            throw new AssertionFailure();
          }
        }
        buffer.append("</tr>");
        writer.println(buffer.toString());
      }
      writer.println("</table>");
      writer.println("</body>");
      writer.println("</html>");
    } finally {
      writer.close();
    }
  }

  /**
   * Measures the row's graph width with a temporary GC on the control, creates an image of that
   * width and the given height, and draws the graph into it. The caller owns the returned image
   * and must dispose it.
   */
  private static Image renderGraphImage(final LogGraphRow treeItem, final int graphItemHeight, final LogGraphColumn graphColumn, final Control control, final Color graphForegroundColor) {
    if (treeItem == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (graphColumn == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (control == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (graphForegroundColor == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    final GC measureGc = new GC(control);
    final int graphImageWidth;
    try {
      graphImageWidth = graphColumn.measureWidth(treeItem, graphItemHeight, measureGc);
    } finally {
      measureGc.dispose();
    }
    final Image graphImage = new Image(control.getDisplay(), new Rectangle(0, 0, graphImageWidth, graphItemHeight));
    final GC gc = new GC(graphImage);
    try {
      graphColumn.renderImage(treeItem, graphItemHeight, gc, graphForegroundColor);
    } finally {
      gc.dispose();
    }
    return graphImage;
  }

  /**
   *
   * @param destinationFile must not be null
   * @param graphImage must not be null
   */
  private static String saveGraphImage(final File destinationFile, final Image graphImage, final int rowIndex) throws IOException {
    if (destinationFile == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (graphImage == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    final ImageLoader imageLoader = new ImageLoader();
    imageLoader.data = new ImageData[]{graphImage.getImageData()};
    // The image name comes from the HTML path with everything from the last dot removed; for
    // example, /out/log.html and row 3 give /out/log-3.png.
    String proposedGraphImageFileName = destinationFile.getAbsolutePath();
    int dotSeparatorIndex = proposedGraphImageFileName.lastIndexOf('.');
    if (dotSeparatorIndex >= 0) {
      proposedGraphImageFileName = proposedGraphImageFileName.substring(0, dotSeparatorIndex);
    }
    File graphImageFile = new File(proposedGraphImageFileName + "-" + rowIndex + ".png");
    // An existing file is never overwritten. createTempFile instead picks a new unique name in the
    // HTML file's folder that starts with log-3 and ends with .png.
    if (graphImageFile.exists()) {
      graphImageFile = File.createTempFile(new File(proposedGraphImageFileName).getName() + "-" + rowIndex, ".png", destinationFile.getParentFile());
    }
    final FileOutputStream graphImageFileSink = new FileOutputStream(graphImageFile);
    try {
      // 5 is SWT's IMAGE_PNG format constant, which matches the .png name.
      imageLoader.save(graphImageFileSink, 5);
    } finally {
      graphImageFileSink.close();
    }
    // Only the bare file name goes into the img src, so the page expects its images in the same
    // folder.
    return graphImageFile.getName();
  }
}
