package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Utility class to write XML.
 */

public final class XmlWriter {

  /**
   * The platform line separator, so output differs between Windows and other systems.
   */
  private static final String NEWLINE = SystemProperties.lineSeparator;
  private final ObjectStack elementStack = new ObjectStack();
  private final OutputStream out;
  private final String encoding;
  private final String indentUnit;

  private Writer writer;
  private Writer givenWriter;
  private boolean declarationWanted;
  /**
   * The count of open elements minus one, so -1 means none are open; it is also the indent count
   * after a line break.
   */
  private int depth = -1;
  private boolean tagOpen;

  public XmlWriter(@NotNull final OutputStream out, @NotNull final String encoding) {
    this.out = out;
    this.encoding = encoding;
    indentUnit = "\t";
  }

  /**
   * Writes to the given writer, whose encoding must be the given one; the XML declaration only when
   * asked for.
   */
  public XmlWriter(@NotNull final Writer writer, @NotNull final String indentUnit, final boolean writeDeclaration, @NotNull final String encoding) {
    this.out = null;
    this.encoding = encoding;
    this.indentUnit = indentUnit;
    givenWriter = writer;
    declarationWanted = writeDeclaration;
  }

  /**
   * Writes the root element of the document with all its attributes, children and text.
   */
  public void write(@NotNull final XmlDocument document) {
    if(document.getRoot() != null) {
      writeElement(document.getRoot());
    }
  }

  private void writeElement(final XmlElement element) {
    startElement(element.getName());
    if(element instanceof BaseXmlElement) {
      for(final Iterator names = ((BaseXmlElement)element).getAttributeNames().iterator(); names.hasNext();) {
        final String name = (String)names.next();
        final String value = element.getAttribute(name);
        if(value != null) {
          writeAttribute(name, value);
        }
      }
    }
    final String text = element.getText();
    if(text != null && text.length() > 0) {
      writeText(text, true);
    }
    for(final Iterator children = element.iterator(); children.hasNext();) {
      writeElement((XmlElement)children.next());
    }
    endElement();
  }

  /**
   * Opens a new XML element.
   * @param name The element's tag name; must not be <code>null</code>.
   */
  @SneakyThrows
  public void startElement(final String name) {
    // The first element creates the writer and writes the header; every later one first closes any
    // pending start tag.
    if(writer == null && givenWriter != null) {
      writer = givenWriter;
      if(declarationWanted) {
        writeDeclaration(writer);
      }
    } else if(writer == null) {
      writer = new OutputStreamWriter(out, encoding);
      writeHeader();
    } else {
      // The pending start tag is closed in pretty form, putting each child on its own indented
      // line.
      closeStartTag(true);
      // The indent is one unit deeper than writeIndent gave, because depth is raised only after
      // the tag is written.
      writeIndentUnit();
    }
    writer.write("<");
    writer.write(name);

    tagOpen = true;
    elementStack.push(name);
    depth += 1;
  }

  /**
   * Ends the current XML element.
   *
   */
  @SneakyThrows
  public void endElement() {
    if(depth < 0) {
      throw new IllegalStateException("More elements closed than opened");
    }
    depth -= 1;
    final String name = (String)elementStack.pop();

    // An open tag means nothing was written inside the element, so it becomes a self-closing tag
    // such as <a/>.
    if(tagOpen) {
      // This element is empty so close it immediately:
      tagOpen = false;
      writer.write("/>");
    } else {
      // This element had sub elements so write its end tag:
      writer.write("</");
      writer.write(name);
      writer.write(">");
    }

    writer.write(NEWLINE);
    // The indent uses the already lowered depth, ready for the next sibling or the parent's end
    // tag.
    writeIndent();
  }

  /**
   * Writes the given text.
   * Closes the start tag if necessary.
   * @param text The text to write; must not be <code>null</code>.
   */
  @SneakyThrows
  public void writeText(final String text, final boolean pretty) {
    // A text containing only a start tag closes it here, so the element is no longer self-closing
    // even when the text is empty.
    closeStartTag(pretty);

    int startPosition = 0;

    while(startPosition < text.length()) {
      if(pretty) {
        writeIndentUnit();
      }

      // Lines are split at LF only; a CR before it is passed through, and the LF is replaced by
      // the platform separator.
      final int newlinePos = text.indexOf('\n', startPosition);
      if(newlinePos >= 0) {
        writeEscapedRange(text, startPosition, newlinePos, writer);
        writer.write(NEWLINE);
        if(pretty) {
          writeIndent();
        }
        startPosition = newlinePos + 1;
      } else {
        writeEscapedRange(text, startPosition, text.length(), writer);
        startPosition = text.length();
      }
    }

    if(pretty) {
      writer.write(NEWLINE);
      writeIndent();
    }
  }

  /**
   * Writes an XML attribute.
   * @param name The name of the attribute; must not be <code>null</code>.
   * @param value The attribute's value, must not be <code>null</code>.
   */
  @SneakyThrows
  public void writeAttribute(String name, String value) {
    // Attributes are valid only between startElement and the first child, text or end.
    if(!tagOpen) {
      throw new IllegalStateException("Can only write parameters while element is open.");
    }

    writer.write(" ");
    writer.write(name);
    writer.write("=");
    writeQuotedValue(value, writer);
  }

  /**
   * Checks that all elements have been closed and closes
   * the underlying stream.
   * @throws IllegalStateException if not all elements were closed.
   * @throws IOException if an input/output error occurs.
   */
  public void close() throws IOException {
    // Throws before closing, so the stream stays open when elements are still open.
    if(tagOpen || depth >= 0) {
      throw new IllegalStateException("Not all elements were closed.");
    }

    if(writer != null) {
      writer.close();
    } else if(givenWriter != null) {
      givenWriter.close();
    } else {
      out.close();
    }
  }

  private void writeHeader() throws IOException {
    // The header is written through its own ASCII writer and flushed before any body text, so it
    // comes first in the stream.
    final OutputStreamWriter headWriter = new OutputStreamWriter(out, "ASCII");
    writeDeclaration(headWriter);
    headWriter.flush();
  }

  private void writeDeclaration(final Writer headWriter) throws IOException {
    headWriter.write("<?xml version=");
    writeQuotedValue("1.0", headWriter);
    headWriter.write(" encoding=");
    writeQuotedValue(encoding, headWriter);
    headWriter.write("?>");
    headWriter.write(NEWLINE);
  }

  private void writeQuotedValue(final String value, final Writer writer) throws IOException {
    writer.write('\"');
    writeEscapedRange(value, 0, value.length(), writer);
    writer.write('\"');
  }

  private void writeIndent() throws IOException {
    for(int i = 0; i < depth; ++i) {
      writeIndentUnit();
    }
  }

  private void writeIndentUnit() throws IOException {
    writer.write(indentUnit);
  }

  /**
   * When pretty is false the text follows the > directly, with no line break.
   */
  private void closeStartTag(final boolean pretty) throws IOException {
    if(!tagOpen) {
      return;
    }

    writer.write(">");
    tagOpen = false;

    if(pretty) {
      writer.write(NEWLINE);
      writeIndent();
    }
  }

  private static void writeEscapedRange(
    final String s,
    final int startPosition,
    final int endPosition,
    final Writer writer) throws IOException {
    for(int i = startPosition; i < endPosition; ++i) {
      writeEscapedChar(s.charAt(i), writer);
    }
  }

  private static void writeEscapedChar(final char c, final Writer writer) throws IOException {
    switch(c) {
      case '<':
        writer.write("&lt;");
        break;
      case '>':
        writer.write("&gt;");
        break;
      case '&':
        writer.write("&amp;");
        break;
      case '"':
        writer.write("&quot;");
        break;
      case '\'':
        writer.write("&apos;");
        break;
      default:
        writer.write(c);
        break;
    }
  }
}
