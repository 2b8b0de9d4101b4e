/*
 * Holds one key-binding store per application window or view and persists the whole set to and
 * from an XML file. load reads the file through XmlDocumentIo with the type map from
 * createSettingsMap, which lets the reader build this class through ViewFactory and the
 * KeyBindingStore types. save writes the set back with the name "Accelerators". The two visit
 * methods are the serialization callbacks: one writes each store as a named node, and the other
 * replaces each field with the node read under the same name. Stores are created lazily, so a
 * group absent from the file becomes an empty store on first access.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class AcceleratorPreferences implements Visitor {
  /**
   * Handed to CommandErrorHandler so that load failures are reported under the
   * "talvatra.preferences" category.
   */
  private static final Logger3 logger = LoggerFactory3.getLogger("talvatra.preferences");
  /**
   * Each store field below may stay null until its getter runs or visit(ReadableSettings) assigns
   * it; only the getters guarantee a non-null store.
   */
  private KeyBindingStore annotateAccelerators;
  private KeyBindingStore changeReportAccelerators;
  private KeyBindingStore compareAccelerators;
  private KeyBindingStore comparePropertiesAccelerators;
  private KeyBindingStore conflictSolverAccelerators;
  private KeyBindingStore mainFrameAccelerators;
  private KeyBindingStore logAccelerators;
  private KeyBindingStore revisionGraphAccelerators;
  private KeyBindingStore serverOutputAccelerators;
  private KeyBindingStore dryMergeAccelerators;
  private KeyBindingStore applyPatchAccelerators;
  private KeyBindingStore compareUrlsAccelerators;
  private KeyBindingStore repositoryBrowserAccelerators;
  private KeyBindingStore transactionFrameAccelerators;

  /**
   * Never returns null. On a malformed document, an unreadable settings tree, a root object of
   * another class, or a missing file, it returns a fresh instance whose stores are later created
   * empty on demand. The first three cases add the file to failedFiles through
   * CommandErrorHandler.
   */
  public static AcceleratorPreferences load(@NotNull File file, @NotNull Set failedFiles) {
    if(file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(failedFiles == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      try {
        // The cast throws ClassCastException when the document's root is built as another
        // registered type, for example a KeyBindingStore.
        return(AcceleratorPreferences)XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(file), createSettingsMap(), ObjectSetFactory.create());
      } catch (ClassCastException ex) {
        CommandErrorHandler.recordFailedFile(ex, file, logger, failedFiles);
      } catch (SettingsException ex) {
        CommandErrorHandler.recordFailedFile(ex, file, logger, failedFiles);
      } catch (XmlException ex) {
        CommandErrorHandler.recordFailedFile(ex, file, logger, failedFiles);
      } catch (FileNotFoundException ex) {
        // A missing file is only logged and is not added to failedFiles.
        CommandErrorHandler.logMissingFile(ex, file, logger);
      }

      return new AcceleratorPreferences();
    }
  }

  /**
   * Builds a new registry on each call, and both load and save use it, so element names match in
   * both directions. The root type is named "AllAccelerators" with ViewFactory as its creator, and
   * KeyBindingStore adds its own types.
   */
  public static TypeIdMapper createSettingsMap() {
    DefaultRegistry map = new DefaultRegistry();
    map.registerClassCreator("AllAccelerators", AcceleratorPreferences.class, new ViewFactory());
    KeyBindingStore.registerTypes(map);
    return map;
  }

  /**
   * Package-private, so code outside the package obtains instances through load.
   */
  AcceleratorPreferences() {
  }

  @NotNull
  public KeyBindingStore getAnnotateAccelerators() {
    if(this.annotateAccelerators == null) {
      this.annotateAccelerators = new KeyBindingStore();
    }

    KeyBindingStore annotateAccelerators = this.annotateAccelerators;
    if(annotateAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return annotateAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "changeReportAccelerators".
   */
  @NotNull
  public KeyBindingStore getChangeReportAccelerators() {
    if(this.changeReportAccelerators == null) {
      this.changeReportAccelerators = new KeyBindingStore();
    }

    KeyBindingStore changeReportAccelerators = this.changeReportAccelerators;
    if(changeReportAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return changeReportAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "compareAccelerators".
   */
  @NotNull
  public KeyBindingStore getCompareAccelerators() {
    if(this.compareAccelerators == null) {
      this.compareAccelerators = new KeyBindingStore();
    }

    KeyBindingStore compareAccelerators = this.compareAccelerators;
    if(compareAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return compareAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "comparePropertiesAccelerators".
   */
  @NotNull
  public KeyBindingStore getComparePropertiesAccelerators() {
    if(this.comparePropertiesAccelerators == null) {
      this.comparePropertiesAccelerators = new KeyBindingStore();
    }

    KeyBindingStore comparePropertiesAccelerators = this.comparePropertiesAccelerators;
    if(comparePropertiesAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return comparePropertiesAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "conflictSolverAccelerators".
   */
  @NotNull
  public KeyBindingStore getConflictSolverAccelerators() {
    if(this.conflictSolverAccelerators == null) {
      this.conflictSolverAccelerators = new KeyBindingStore();
    }

    KeyBindingStore conflictSolverAccelerators = this.conflictSolverAccelerators;
    if(conflictSolverAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return conflictSolverAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "mainFrameAccelerators".
   */
  @NotNull
  public KeyBindingStore getMainFrameAccelerators() {
    if(this.mainFrameAccelerators == null) {
      this.mainFrameAccelerators = new KeyBindingStore();
    }

    KeyBindingStore mainFrameAccelerators = this.mainFrameAccelerators;
    if(mainFrameAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return mainFrameAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "logAccelerators".
   */
  @NotNull
  public KeyBindingStore getLogAccelerators() {
    if(this.logAccelerators == null) {
      this.logAccelerators = new KeyBindingStore();
    }

    KeyBindingStore logAccelerators = this.logAccelerators;
    if(logAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return logAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "revisionGraphAccelerators".
   */
  @NotNull
  public KeyBindingStore getRevisionGraphAccelerators() {
    if(this.revisionGraphAccelerators == null) {
      this.revisionGraphAccelerators = new KeyBindingStore();
    }

    KeyBindingStore revisionGraphAccelerators = this.revisionGraphAccelerators;
    if(revisionGraphAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return revisionGraphAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "serverOutputAccelerators".
   */
  @NotNull
  public KeyBindingStore getServerOutputAccelerators() {
    if(this.serverOutputAccelerators == null) {
      this.serverOutputAccelerators = new KeyBindingStore();
    }

    KeyBindingStore serverOutputAccelerators = this.serverOutputAccelerators;
    if(serverOutputAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return serverOutputAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "dryMergeAccelerators".
   */
  @NotNull
  public KeyBindingStore getDryMergeAccelerators() {
    if(this.dryMergeAccelerators == null) {
      this.dryMergeAccelerators = new KeyBindingStore();
    }

    KeyBindingStore dryMergeAccelerators = this.dryMergeAccelerators;
    if(dryMergeAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return dryMergeAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "applyPatchAccelerators".
   */
  @NotNull
  public KeyBindingStore getApplyPatchAccelerators() {
    if(this.applyPatchAccelerators == null) {
      this.applyPatchAccelerators = new KeyBindingStore();
    }

    KeyBindingStore applyPatchAccelerators = this.applyPatchAccelerators;
    if(applyPatchAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return applyPatchAccelerators;
    }
  }

  /**
   * Same lazy pattern, but this store is saved under the singular name "compareUrlsAccelerator".
   */
  @NotNull
  public KeyBindingStore getCompareUrlsAccelerators() {
    if(this.compareUrlsAccelerators == null) {
      this.compareUrlsAccelerators = new KeyBindingStore();
    }

    KeyBindingStore compareUrlsAccelerators = this.compareUrlsAccelerators;
    if(compareUrlsAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return compareUrlsAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "repositoryBrowserAccelerators".
   */
  @NotNull
  public KeyBindingStore getRepositoryBrowserAccelerators() {
    if(this.repositoryBrowserAccelerators == null) {
      this.repositoryBrowserAccelerators = new KeyBindingStore();
    }

    KeyBindingStore repositoryBrowserAccelerators = this.repositoryBrowserAccelerators;
    if(repositoryBrowserAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return repositoryBrowserAccelerators;
    }
  }

  /**
   * Same lazy pattern; this store is saved under "transactionFrameAccelerators".
   */
  @NotNull
  public KeyBindingStore getTransactionFrameAccelerators() {
    if(this.transactionFrameAccelerators == null) {
      this.transactionFrameAccelerators = new KeyBindingStore();
    }

    KeyBindingStore transactionFrameAccelerators = this.transactionFrameAccelerators;
    if(transactionFrameAccelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return transactionFrameAccelerators;
    }
  }

  /**
   * Writes the current stores to file as UTF-8 XML. A SettingsException is passed to
   * Diagnostics.reportException and swallowed, so save then returns normally. An IOException from
   * writing propagates to the caller.
   */
  public void save(@NotNull File file) throws IOException {
    if(file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      try {
        XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "Accelerators", createSettingsMap()), file, "UTF-8");
      } catch (SettingsException ex) {
        Diagnostics.reportException(ex);
      }

    }
  }

  /**
   * Writes each field directly rather than through its getter, so a group that was never accessed
   * or loaded reaches setNode as null. Node names must match those in visit(ReadableSettings), or
   * saved files will not load back.
   */
  public void visit(@NotNull WritableSettings settings) {
    if(settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      settings.setNode("annotateAccelerators", this.annotateAccelerators);
      settings.setNode("changeReportAccelerators", this.changeReportAccelerators);
      settings.setNode("compareAccelerators", this.compareAccelerators);
      settings.setNode("comparePropertiesAccelerators", this.comparePropertiesAccelerators);
      settings.setNode("conflictSolverAccelerators", this.conflictSolverAccelerators);
      settings.setNode("mainFrameAccelerators", this.mainFrameAccelerators);
      settings.setNode("logAccelerators", this.logAccelerators);
      settings.setNode("revisionGraphAccelerators", this.revisionGraphAccelerators);
      settings.setNode("serverOutputAccelerators", this.serverOutputAccelerators);
      settings.setNode("dryMergeAccelerators", this.dryMergeAccelerators);
      settings.setNode("applyPatchAccelerators", this.applyPatchAccelerators);
      // The reader uses the same singular name, "compareUrlsAccelerator". Changing it on only one
      // side breaks the round trip for this group.
      settings.setNode("compareUrlsAccelerator", this.compareUrlsAccelerators);
      settings.setNode("repositoryBrowserAccelerators", this.repositoryBrowserAccelerators);
      settings.setNode("transactionFrameAccelerators", this.transactionFrameAccelerators);

    }
  }

  /**
   * Overwrites every field with whatever getNode returns for its name, with no visitor supplied.
   * The cast requires each node to be a KeyBindingStore. A field left null is recreated empty by
   * its getter.
   */
  public void visit(@NotNull ReadableSettings settings) {
    if(settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.annotateAccelerators = (KeyBindingStore)settings.getNode("annotateAccelerators", (Visitor)null);
      this.changeReportAccelerators = (KeyBindingStore)settings.getNode("changeReportAccelerators", (Visitor)null);
      this.compareAccelerators = (KeyBindingStore)settings.getNode("compareAccelerators", (Visitor)null);
      this.comparePropertiesAccelerators = (KeyBindingStore)settings.getNode("comparePropertiesAccelerators", (Visitor)null);
      this.conflictSolverAccelerators = (KeyBindingStore)settings.getNode("conflictSolverAccelerators", (Visitor)null);
      this.mainFrameAccelerators = (KeyBindingStore)settings.getNode("mainFrameAccelerators", (Visitor)null);
      this.logAccelerators = (KeyBindingStore)settings.getNode("logAccelerators", (Visitor)null);
      this.revisionGraphAccelerators = (KeyBindingStore)settings.getNode("revisionGraphAccelerators", (Visitor)null);
      this.serverOutputAccelerators = (KeyBindingStore)settings.getNode("serverOutputAccelerators", (Visitor)null);
      this.dryMergeAccelerators = (KeyBindingStore)settings.getNode("dryMergeAccelerators", (Visitor)null);
      this.applyPatchAccelerators = (KeyBindingStore)settings.getNode("applyPatchAccelerators", (Visitor)null);
      this.compareUrlsAccelerators = (KeyBindingStore)settings.getNode("compareUrlsAccelerator", (Visitor)null);
      this.repositoryBrowserAccelerators = (KeyBindingStore)settings.getNode("repositoryBrowserAccelerators", (Visitor)null);
      this.transactionFrameAccelerators = (KeyBindingStore)settings.getNode("transactionFrameAccelerators", (Visitor)null);

    }
  }
}
