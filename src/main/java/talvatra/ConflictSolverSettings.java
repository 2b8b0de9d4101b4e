/*
 * Holds the choice to use an external conflict solver and the ExternalTool that launches it, and
 * saves and restores both as a settings node through the two visit methods. createSchema registers
 * this class under the name ConflictSolverSettings with its factory, so a stored node can be
 * recreated. mergeFiles runs the configured tool on a set of conflict files by filling a map keyed
 * by the five ResourceEntry constants.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;

public final class ConflictSolverSettings implements Visitor {

  /**
   * Each entry pairs a key name with a display label and writes its value into the map built in
   * mergeFiles.
   */
  public static final ResourceEntry leftFileKey = new ResourceEntry("leftFile", ConflictSolverStrings.leftFileLabel());
  public static final ResourceEntry rightFileKey = new ResourceEntry("rightFile", ConflictSolverStrings.rightFileLabel());
  public static final ResourceEntry mergedFileKey = new ResourceEntry("mergedFile", ConflictSolverStrings.mergedFileLabel());
  public static final ResourceEntry baseFileKey = new ResourceEntry("baseFile", ConflictSolverStrings.baseFileLabel());
  public static final ResourceEntry encodingKey = new ResourceEntry("encoding", ConflictSolverStrings.encodingLabel());
  private boolean useExternalConflictSolver;
  /**
   * May be null after reading; getFileStarter replaces null with a new ExternalTool.
   */
  private ExternalTool fileStarter;

  public static SettingsTypeRegistry createSchema() {
    DefaultRegistry result = new DefaultRegistry();
    // The ExternalTool stored under fileStarter is a nested node, so its serializer registrations
    // are merged in alongside this class's own.
    result.mergeFrom(ExternalToolSerializer.create());
    result.registerClassCreator(
      "ConflictSolverSettings", ConflictSolverSettings.class, new ConflictSolverSettingsFactory());
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public static boolean mergeFiles(ConflictFiles files, String encoding, String title, ConflictSolverSettings settings, Logger4 logger, DialogHost owner) {
    if (files == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (encoding == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (settings == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (logger == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (owner == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    // Fills in values for the command: left is mine, right is theirs, merged is the merged file, base is the
    // base file when present, and encoding is the given encoding.
    HashMap context = new HashMap();
    leftFileKey.putInto(files.getMineFile().getAbsolutePath(), context);
    rightFileKey.putInto(files.getTheirsFile().getAbsolutePath(), context);
    mergedFileKey.putInto(files.getMergedFile().getAbsolutePath(), context);
    // Without a base file the map holds no baseFile entry at all.
    if (files.getBaseFile() != null) {
      baseFileKey.putInto(files.getBaseFile().getAbsolutePath(), context);
    }
    encodingKey.putInto(encoding, context);
    // title may be null; it is passed on to the external tool unchecked.
    return settings.getFileStarter().runCommandIn(
      context, false, title, (File)null, owner, logger);
  }

  public boolean isUseExternalConflictSolver() {
    return useExternalConflictSolver;
  }

  public void setUseExternalConflictSolver(boolean useExternalConflictSolver) {
    this.useExternalConflictSolver = useExternalConflictSolver;
  }

  public ExternalTool getFileStarter() {
    if (this.fileStarter == null) {
      this.fileStarter = new ExternalTool();
    }
    ExternalTool result = this.fileStarter;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public void visit(WritableSettings writable) {
    if (writable == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    writable.setBoolean("useExternalConflictSolver", useExternalConflictSolver);
    // Goes through getFileStarter, so a tool node is written even when none was set or read.
    writable.setNode("fileStarter", getFileStarter());
  }

  public void visit(ReadableSettings readable) throws SettingsException {
    if (readable == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Uses the current value as the default when the stored node lacks the flag.
    this.setUseExternalConflictSolver(readable.getBoolean("useExternalConflictSolver", useExternalConflictSolver));
    // May store null when the node is missing; getFileStarter then creates a fresh tool on its
    // next call.
    this.fileStarter = (ExternalTool)readable.getNode("fileStarter", (Visitor)null);
  }


}
