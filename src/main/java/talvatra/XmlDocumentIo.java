package talvatra;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Converts object trees to XML documents and back, and reads and writes those documents.
 */
public final class XmlDocumentIo {

  private static final Logger3 log = LoggerFactory3.getLogger("q.xml.utils");

  public static XmlDocument toDocument(Visitor root, String rootName, TypeIdMapper mapper) throws DocumentException {
    if (mapper == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // With no context supplied, the empty context is used.
    return toDocumentWithContext(root, rootName, mapper, AbstractContext.EMPTY);
  }

  public static XmlDocument toDocumentByIds(Visitor root, String rootName, SettingsTypeRegistry registry) throws DocumentException {
    if (registry == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // The registry serves both as the type and id mapper and as the context.
    return toDocumentWithContext(root, rootName, registry, registry);
  }

  public static XmlDocument toDocumentWithContext(Visitor root,
                                                  String rootName,
                                                  TypeIdMapper mapper,
                                                  Context context)
      throws DocumentException {
    if (mapper == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }

    MappedIdResolver idResolver = new MappedIdResolver(mapper);

    // Ids are collected before the tree is written, so references between objects resolve during
    // writing.
    idResolver.collectIds(root);

    return buildDocument(root, rootName, idResolver, context);
  }

  public static XmlDocument buildDocument(Visitor root, String rootName, IdResolver idResolver, Context context) {
    if (idResolver == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }

    ObjectWriter objectWriter = new ObjectWriter(idResolver, context);
    // The root is written as an obj element keyed by rootName; this must be the writer's only
    // top-level write, since a second one would find the root already set.
    objectWriter.setNode(rootName, root);

    return objectWriter.getDocument();
  }

  public static void saveToFile(XmlDocument doc, File file, String encoding) throws IOException {
    // The temporary file is created in the target's directory, so the final rename stays within
    // that directory.
    File tmpFile = File.createTempFile(file.getName() + "--", "backup", file.getParentFile());
    OutputStream outStream = new FileOutputStream(tmpFile);
    try {
      // If writing fails, the exception leaves before the target is deleted, so the old file
      // survives.
      writeTo(doc, outStream, encoding);
    }
    finally {
      outStream.close();
    }

    log.info(tmpFile + " written with size=" + tmpFile.length());

    // The target is deleted before the rename, so between these two steps only the temporary file
    // holds the document.
    FileUtils2.forceDelete(file);
    FileUtils2.renameWithFallback(tmpFile, file);

    log.info(tmpFile + " renamed to " + file + " with size=" + file.length());
  }

  public static void writeTo(XmlDocument document, OutputStream outputStream, String encoding) throws IOException {
    Writer writer = new OutputStreamWriter(outputStream, encoding);
    // Documents are written with tab indentation, and the XmlWriter is given the same encoding as
    // the OutputStreamWriter.
    writeDocument(document, writer, "\t", encoding);
  }

  /**
   * Close failures are swallowed only when write already failed, so an error from write stays the
   * one the caller sees.
   */
  private static void writeDocument(XmlDocument document, Writer writer, String indent, String encoding) throws IOException {
    XmlWriter xmlWriter = null;
    boolean written = false;
    try {
      xmlWriter = new XmlWriter(writer, indent, true, encoding);
      xmlWriter.write(document);
      written = true;
    }
    finally {
      if (xmlWriter != null) {
        try {
          xmlWriter.close();
        }
        catch (IOException e) {
          // After a successful write, a close failure is still reported, since closing a Writer
          // flushes it.
          if (written) {
            throw e;
          }
        }
      }
    }
  }

  public static XmlDocument loadFromFile(File file) throws FileNotFoundException, XmlException {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    InputStream in = new BufferedInputStream(new FileInputStream(file));
    try {
      return loadFromStream(in);
    }
    finally {
      try {
        in.close();
      }
      catch (IOException e) {
        // A close failure is only logged, so it cannot replace the parse result or a parse error.
        log.error("Could not close file " + file.getAbsolutePath(), e);
      }
    }
  }

  public static XmlDocument loadFromStream(InputStream in) throws XmlException {
    // Passing false drops character data between tags; values are read from attributes such as
    // value, key, type and id.
    DocumentParser parser = new DocumentParser(in, false);
    return parser.parse();
  }

  public static Visitor toObject(XmlDocument document,
                                 TypeIdMapper mapper,
                                 ProblemListener problemTracker)
      throws SettingsException {
    if (mapper == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // problemTracker is not checked here, but the ObjectReader constructor rejects null with
    // IllegalArgumentException.
    return toObjectWithContext(document, mapper, AbstractContext.EMPTY, problemTracker);
  }

  public static Visitor toObjectByIds(XmlDocument document,
                                      SettingsTypeRegistry registry,
                                      ProblemListener problemTracker)
      throws SettingsException {
    if (registry == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    return toObjectWithContext(document, registry, registry, problemTracker);
  }

  public static Visitor toObjectWithContext(XmlDocument document,
                                            TypeIdMapper mapper,
                                            Context context,
                                            ProblemListener problemTracker)
      throws SettingsException {
    if (mapper == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // The mapper is adapted into an ObjectFactory so buildObject can work with any factory.
    MappedObjectFactory mof = new MappedObjectFactory(mapper);
    return buildObject(document, mof, problemTracker, context);
  }

  public static Visitor buildObject(XmlDocument document,
                                    ObjectFactory factory,
                                    ProblemListener problemTracker,
                                    Context context)
      throws SettingsException {
    if (factory == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    ObjectReader objectReader = new ObjectReader(factory, problemTracker, context);
    // readObject loads the factory with the document before building the root.
    return objectReader.readObject(document);
  }
}
