/*
 * Streams log entries as UTF-8 XML. create opens the root log element, writeEntry appends one
 * logentry per call, and finish closes the root and the stream, so calls must follow that order.
 * Changed paths are written only when the writer was created with includePaths.
 */
package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.internal.util.SVNDate;

class LogXmlWriter {

  private final XmlWriter xmlWriter;
  private final boolean includePaths;

  public static LogXmlWriter create(OutputStream out, boolean includePaths) {
    XmlWriter writer = new XmlWriter(out, "UTF-8");
    writer.startElement("log");
    return new LogXmlWriter(writer, includePaths);
  }

  private LogXmlWriter(XmlWriter writer, boolean includePaths) {
    xmlWriter = writer;
    this.includePaths = includePaths;
  }

  public void writeEntry(RevisionProperties entry) {
    // The author and date elements are omitted when null; msg is written for every entry.
    xmlWriter.startElement("logentry");
    xmlWriter.writeAttribute("revision", String.valueOf(entry.getRevision()));

    String author = entry.getAuthor();
    if (author != null) {
      writeElement(xmlWriter, "author", author);
    }

    Date date = entry.getDate();
    if (date != null) {
      writeElement(xmlWriter, "date", SVNDate.formatDate(date));
    }

    List paths = entry.getChangedPaths();
    // An empty change list writes no paths element at all.
    if (includePaths && paths.size() > 0) {
      xmlWriter.startElement("paths");
      for (int i = 0, count = paths.size(); i < count; i++) {
        MergeRecord change = (MergeRecord) paths.get(i);
        writePath(change, entry.getUrl());
      }

      xmlWriter.endElement();
    }

    String message = entry.getMessage();
    writeElement(xmlWriter, "msg", message);

    xmlWriter.endElement();
  }

  public void finish() throws IOException {
    // The stream is closed even if closing the root element fails.
    try {
      xmlWriter.endElement();
    } finally {
      xmlWriter.close();
    }
  }

  private void writePath(MergeRecord path, RepositoryUrl repository) {
    xmlWriter.startElement("path");
    DirectoryType type = path.getNodeType();

    // Node kinds other than file or directory get no kind attribute.
    if (type == DirectoryType.FILE) {
      xmlWriter.writeAttribute("kind", "file");
    } else if (type == DirectoryType.DIRECTORY) {
      xmlWriter.writeAttribute("kind", "dir");
    }

    FixedUrlRevision copyFrom = path.getCopyFrom();
    if (copyFrom != null) {
      // The copy source is written relative to the entry's URL, and checkNotNull rejects a null
      // relative path.
      RepoPath basePath = copyFrom.getUrl().relativeTo(repository);
      basePath = Diagnostics.checkNotNull(basePath);
      xmlWriter.writeAttribute("copyfrom-path", basePath.getPath());
      xmlWriter.writeAttribute("copyfrom-rev", String.valueOf(copyFrom.getRevision()));
    }

    ChangeInfo action = path.getAction();
    String codeStr;
    // Both ADDED and COPIED map to A; any action outside the five listed throws AssertionFailure.
    if (action == ChangeInfo.ADDED || action == ChangeInfo.COPIED) {
      codeStr = "A";
    } else if (action == ChangeInfo.DELETED) {
      codeStr = "D";
    } else if (action == ChangeInfo.MODIFIED) {
      codeStr = "M";
    } else if (action == ChangeInfo.REPLACED) {
      codeStr = "R";
    } else {
      throw new AssertionFailure();
    }

    xmlWriter.writeAttribute("action", codeStr);
    // The text content is the change's relative path with a leading slash.
    xmlWriter.writeText("/" + path.getPath().getRelativePath(), false);
    xmlWriter.endElement();
  }

  private static void writeElement(XmlWriter xmlWriter, String name, String value) {
    xmlWriter.startElement(name);
    xmlWriter.writeText(value, false);
    xmlWriter.endElement();
  }
}
