/*
 * Opens compare views for versioned files against their pristine copies. startCompare asks for
 * confirmation through ConfirmingCopyMoveHandler, which may run a CompareJobStarter that queues an
 * EditorOpener. processItem opens both versions of one file and hands them to compareFiles.
 * compareFiles picks one of three viewers from the per-path settings: an external two-file tool,
 * two separate one-file viewers, or the built-in panel, whose working side saves through
 * FileContentWriter. writeTempFile supplies the pristine content as a read-only temporary file for
 * the external viewers.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public final class EditorOpener extends FileIterationCommand {
  /**
   * Status kinds that CompareActionHandler.getState requires of every file before it offers the
   * compare command.
   */
  public static final Set comparableStates;
  private final Logger4 viewer;
  private final DialogBuilderFactory settings;
  private final TaskExecutor listener;
  private final ProviderHolder sessionProvider;
  private final ChangeDetector bookmarks;
  private final boolean strictCompare;
  private final DialogFactory compareContext;
  private final Runnable onDone;
  private final DialogHost owner;

  /**
   * The temporary name is built from "compare", the prefix and only the name part of nameContext,
   * so "src/A.java" contributes "A.java". When source is null, the created file is deleted and its
   * path is still returned, leaving no file behind it. Otherwise the content is copied byte by
   * byte through buffered streams, with the output closed before the input. The file is then made
   * read-only, and any IOException becomes an OfflineException.
   */
  public static File writeTempFile(String nameContext, InputSource source, String prefix) throws SVNException {
    try {
      File tempFile = TempFiles.createTempFile("compare", prefix, new File(nameContext).getName());
      if (source == null) {
        tempFile.delete();
        return tempFile;
      } else {
        BufferedInputStream in = new BufferedInputStream(source.openStream());

        try {
          BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(tempFile));

          try {
            int ch;
            for (ch = in.read(); ch != -1; ch = in.read()) {
              outStream.write(ch);
            }
          } finally {
            outStream.close();
          }
        } finally {
          in.close();
        }

        tempFile.setReadOnly();
        return tempFile;
      }
    } catch (IOException e) {
      throw new OfflineException(e);
    }
  }

  static {
    comparableStates = EntryStatusKind.setOf(EntryStatusKind.flaggedTypes, EntryStatusKind.notVersioned);
  }

  /**
   * Nothing is queued here. CompareJobStarter carries every argument and goes to confirmThenRun
   * together with the files, the compare context's task runner and the two titles. The starter
   * queues the EditorOpener on jobs only when it is run.
   */
  public static void startCompare(
      List files,
      ChangeDetector bookmarks,
      boolean ignoreEols,
      DialogFactory compareContext,
      Runnable onDone,
      RequestHandler jobs,
      ProviderHolder sessionProvider,
      DialogHost owner,
      DialogBuilderFactory settings,
      TaskExecutor listener,
      Logger4 viewer) {
    Runnable compareStarter = new CompareJobStarter(files, bookmarks, ignoreEols, compareContext, onDone, owner, sessionProvider, settings, listener, viewer, jobs);
    ConfirmingCopyMoveHandler.confirmThenRun(files, compareContext.getTaskRunner(), owner, CompareStrings.getShowChangesTitle(), CompareStrings.getCompareTitle(), compareStarter);
  }

  /**
   * True when the settings for the target's path choose an external compare tool; canCompare
   * returns the same value.
   */
  public static boolean isModified(RepositoryLocation target, DialogFactory compareContext) {
    CompareSettings provider = compareContext.getStatusProvider();
    ExternalCompareSettings compareSettings = provider.forPath(target.getPathString());
    return compareSettings.isExternalCompare();
  }

  public static boolean canCompare(RepositoryLocation target, DialogFactory compareContext) {
    return isModified(target, compareContext);
  }

  public static void compareFiles(
      RepositoryLocation target,
      boolean ignoreEols,
      PatchOutputFactory leftFactory,
      PatchOutputFactory rightFactory,
      CompareFileInfo pristine,
      CompareFileInfo working,
      ChangeDetector fileTracker,
      DialogBuilderFactory settings,
      TaskExecutor listener,
      Runnable onDone,
      DialogFactory compareContext,
      Repository repository,
      DialogHost owner,
      Logger4 viewer) throws SVNException {
    // Only the two CompareFileInfo arguments are checked for null; the rest are used as given.
    if (pristine == null) {
      throw new IllegalArgumentException(
          "Argument 4 for @NotNull parameter must not be null"
      );
    } else if (working == null) {
      throw new IllegalArgumentException(
          "Argument 5 for @NotNull parameter must not be null"
      );
    } else if (QuickCompare.openCompare(pristine, working, target.getDisplayPath(), null, ignoreEols ? compareContext : null, settings, owner)) {
      // Every viewer below opens only when QuickCompare.openCompare returns true. That call
      // receives the compare context only when ignoreEols is set, and null otherwise.
      CompareSettings provider = compareContext.getStatusProvider();
      ExternalCompareSettings compareSettings = provider.forPath(target.getPathString());
      if (compareSettings.isExternalCompare()) {
        // Both titles share this suffix, so for the path "src/A.java" the tool shows "Pristine
        // Copy of src/A.java" and "Working Copy of src/A.java".
        String pathLabel = " of " + target.getPathString();
        String pristineStr = "Pristine Copy";
        File pristineFile = writeTempFile(target.getPathString(), pristine != null ? pristine.getSource() : null, "base");
        String workingCopyStr = "Working Copy";
        // The working side is the file on disk itself, while the pristine side is a read-only
        // temporary copy.
        File workingFile = target.toFile();
        ExternalCompareSettings.createTwoFileCompare(
            compareSettings, pristineFile, leftFactory.getEncodingName(), pristineStr + pathLabel, workingFile, rightFactory.getEncodingName(), workingCopyStr + pathLabel, viewer, owner).start();
      } else if (compareSettings.isBinaryCompare()) {
        File pristineFile = writeTempFile(target.getPathString(), pristine != null ? pristine.getSource() : null, "base");
        File workingFile = target.toFile();
        // Binary mode starts two independent one-file viewers, one on the pristine temporary file
        // and one on the working file.
        ExternalCompareSettings.createOneFileCompare(compareSettings, pristineFile, viewer, owner).start();
        ExternalCompareSettings.createOneFileCompare(compareSettings, workingFile, viewer, owner).start();
      } else {
        // Only the working side gets a writer, so saving in the panel writes the working file,
        // notifies fileTracker and then runs onDone.
        FileContentWriter writer = new FileContentWriter(target, fileTracker, rightFactory, onDone);
        // binary is a Boolean and may be null. Both sides receive it unchanged.
        Boolean binary = CompareFileInfo.isBinaryAt(target, repository, provider.isIgnoreBinaryMimeType());
        CompareSide pristineCompareSide = new CompareSide("Pristine Copy", pristine != null ? pristine.getSource() : null, leftFactory, null, binary, target.getPathString());
        CompareSide workingCompareSide = new CompareSide("Working Copy", working != null ? working.getSource() : null, rightFactory, writer, binary, target.getPathString());
        // The panel gets the display path as its title and the TaskExecutor passed in as listener.
        LocalFileComparePanel.openComparePanel(target.getDisplayPath(), pristineCompareSide, workingCompareSide, compareContext, listener);
      }
    }
  }

  EditorOpener(
      List files,
      ChangeDetector bookmarks,
      boolean strictCompare,
      DialogFactory compareContext,
      Runnable onDone,
      DialogHost owner,
      ProviderHolder sessionProvider,
      DialogBuilderFactory settings,
      TaskExecutor listener,
      Logger4 viewer) {
    // The base class receives the file list and the progress pattern "Comparing {0}".
    super(files, "Comparing {0}");
    this.bookmarks = bookmarks;
    this.strictCompare = strictCompare;
    this.compareContext = compareContext;
    this.onDone = onDone;
    this.owner = owner;
    this.sessionProvider = sessionProvider;
    this.settings = settings;
    this.listener = listener;
    this.viewer = viewer;
  }

  @Override
  protected void processItem(RepositoryLocation file, Repository repository) throws SVNException {
    EncodedContentSource pristine = VersionedFile.open(file, this.sessionProvider.getProvider());
    PropertiesSource pristineProperties = VersionedFile.openChecked(file, this.sessionProvider.getProvider());
    EncodedContentSource workingCopy = PristineFileImpl.open(file, this.sessionProvider.getProvider());
    PropertiesSource workingCopyProperties = PristineFileImpl.openPristine(file, this.sessionProvider.getProvider());
    StringProvider contentProvider = this.compareContext.getContentProvider();
    PatchOutputFactory pristineStreamCreator = contentProvider.createHandler(workingCopy);
    PatchOutputFactory workingCopyStreamCreator = contentProvider.createHandler(pristine);
    // The same local file is given to both CompareFileInfo objects, each with a null last
    // argument.
    File ioFile = file.toFile();
    CompareFileInfo left = CompareFileInfo.create(workingCopy, workingCopyProperties, workingCopy, ioFile, null);
    CompareFileInfo right = CompareFileInfo.create(pristine, pristineProperties, pristine, ioFile, null);
    // strictCompare is passed as compareFiles' ignoreEols, so the compare context reaches
    // QuickCompare only when it is true.
    compareFiles(file, this.strictCompare, pristineStreamCreator, workingCopyStreamCreator, left, right, this.bookmarks, this.settings, this.listener, this.onDone, this.compareContext, repository, this.owner, this.viewer);
  }
}
