/*
 * Compares two repository locations. It checks that both file names map to the same comparator,
 * builds a CompareFileInfo for each side, and lets QuickCompare decide whether a content compare
 * should open. It then either runs the external comparator or opens an internal compare view:
 * FileCompareWindow when both sides have a FileContentWriter, and LocalFileComparePanel otherwise.
 * Every path through run returns null.
 */
package talvatra;

import java.io.File;

public final class CompareFilesAction implements Command {
  private final RepositoryLocation leftFile;
  private final RepositoryLocation rightFile;
  private final boolean useProperties;
  private final ChangeDetector comparatorSettings;
  private final DialogFactory workingContext;
  private final ProviderHolder revisionProvider;
  private final DialogHost parentWindow;
  private final DialogBuilderFactory fileCompareRunner;
  private final TaskExecutor launchCallback;
  private final Logger4 progressMonitor;

  public CompareFilesAction(RepositoryLocation leftFile, RepositoryLocation rightFile, boolean useProperties,
                            ChangeDetector comparatorSettings, DialogFactory workingContext, ProviderHolder revisionProvider,
                            DialogHost parentWindow, DialogBuilderFactory fileCompareRunner,
                            TaskExecutor launchCallback, Logger4 progressMonitor) {
    this.leftFile = leftFile;
    this.rightFile = rightFile;
    this.useProperties = useProperties;
    this.comparatorSettings = comparatorSettings;
    this.workingContext = workingContext;
    this.revisionProvider = revisionProvider;
    this.parentWindow = parentWindow;
    this.fileCompareRunner = fileCompareRunner;
    this.launchCallback = launchCallback;
    this.progressMonitor = progressMonitor;
  }

  public ResourceConsumer run(Repository repository, ProgressLog progress, ApplyOptions options) {
    final CompareSettings compare = workingContext.getCompareSettings();

    // Comparators are looked up per file name and compared by reference, so two distinct settings
    // objects count as different.
    final ExternalCompareSettings leftComparator = compare.getComparator(leftFile.getFileName());
    if (leftComparator != compare.getComparator(rightFile.getFileName())) {
      DialogHelper.showWarningAndWait("Compare Two Files", "Please assign the same file comparator for both file names.", null,
          false, parentWindow);
      return null;
    }

    final SessionRepositoryProvider provider = revisionProvider.getProvider();
    final CompareFileInfo left = buildSide(leftFile, provider);
    final CompareFileInfo right = buildSide(rightFile, provider);

    // When useProperties is false, a null options argument is passed and QuickCompare builds no
    // property comparison. A false result means nothing should open, so the command stops here.
    if (!QuickCompare.openCompare(left, right, leftFile.getDisplayName(), rightFile.getDisplayName(), useProperties ? workingContext : null, fileCompareRunner, parentWindow)) {
      return null;
    }

    // Each side gets its own output factory from its own encoding, so the two files may use
    // different encodings.
    PatchOutputFactory leftOutputFactory = workingContext.getPatchOutputFactory().create(left.getEncodingInfo());
    PatchOutputFactory rightOutputFactory = workingContext.getPatchOutputFactory().create(right.getEncodingInfo());

    final File leftContent = leftFile.getLocalFile();
    final File rightContent = rightFile.getLocalFile();
    // Only the left comparator is consulted. The earlier check proved that the right side uses the
    // same one.
    if (leftComparator.isTwoFileCompare()) {
      ExternalCompareSettings.createTwoFileCompare(leftComparator,
          leftContent, leftOutputFactory.getEncodingName(), leftFile.getDisplayName(),
          rightContent, rightOutputFactory.getEncodingName(), rightFile.getDisplayName(),
          progressMonitor, parentWindow).run();
    }
    else if (leftComparator.isSingleFileCompare()) {
      // A single-file comparator runs once per side, left first, each on its own local file.
      ExternalCompareSettings.createOneFileCompare(leftComparator, leftContent, progressMonitor, parentWindow).run();
      ExternalCompareSettings.createOneFileCompare(leftComparator, rightContent, progressMonitor, parentWindow).run();
    }
    else {
      // A writer is created only when the side's source is a VersionedFile; otherwise the side
      // gets a null writer.
      FileContentWriter leftBuilder = left.getSource() instanceof VersionedFile
          ? new FileContentWriter(leftFile, comparatorSettings, leftOutputFactory, ViewMode.DEFAULT)
          : null;
      FileContentWriter rightBuilder = right.getSource() instanceof VersionedFile
          ? new FileContentWriter(rightFile, comparatorSettings, rightOutputFactory, ViewMode.DEFAULT)
          : null;

      // The binary check honours the compare setting for ignoring binary MIME types.
      final CompareSide leftSide = new CompareSide(leftFile.getDisplayName(), left.getSource(), leftOutputFactory, leftBuilder, CompareFileInfo.isBinaryFile(leftFile, repository, compare.isIgnoreBinaryMimeType()), leftFile.getFileName());
      final CompareSide rightSide = new CompareSide(rightFile.getDisplayName(), right.getSource(), rightOutputFactory, rightBuilder, CompareFileInfo.isBinaryFile(rightFile, repository, compare.isIgnoreBinaryMimeType()), rightFile.getFileName());
      // Two working-copy sides are both editable, which only the file compare window allows.
      if (leftBuilder != null && rightBuilder != null) {
        FileCompareWindow.launch(leftSide, rightSide, workingContext, launchCallback);
      }
      else {
        LocalFileComparePanel.openComparePanel(leftFile.getDisplayName(), leftSide, rightSide, workingContext, launchCallback);
      }
    }
    return null;
  }

  /**
   * Prefers the content from VersionedFile.open and records the local file. When that yields null,
   * it falls back to PristineFileImpl with a null local file. In both cases the same source fills
   * the first and third arguments of create.
   */
  private static CompareFileInfo buildSide(RepositoryLocation file, SessionRepositoryProvider provider) {
    CompareFileInfo side;
    final EncodedContentSource info = VersionedFile.open(file, provider);
    final PropertiesSource status = VersionedFile.openChecked(file, provider);
    if (info != null) {
      side = CompareFileInfo.create(info, status, info, file.getLocalFile(), null);
    }
    else {
      final EncodedContentSource contentSource = PristineFileImpl.open(file, provider);
      side = CompareFileInfo.create(contentSource, PristineFileImpl.openPristine(file, provider), contentSource, null, null);
    }
    return side;
  }
}
