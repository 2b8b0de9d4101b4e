/*
 * Compares one working-copy file with a chosen revision of a repository URL. processItem checks
 * out that revision into a new temporary directory. It builds the local side from either the
 * pristine copy or the working file, then runs a quick compare. If the quick compare returns
 * false, it stops there. Otherwise it opens one of three views, chosen by the file's compare
 * settings: an external two-file tool, two single-file tools for binary compares, or the built-in
 * compare panel. Subclasses supply only getRevision, and create builds
 * CompareWithRevisionCommandImpl.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

abstract class CompareWithRevisionCommand extends FileIterationCommand {
  private static final Logger3 LOG2 = LoggerFactory3.getLogger("talvatra.compareWithRevision");
  public static final Set DEFAULT_SET = EntryStatusKind.mergeable;
  private final ChangeDetector repoContext;
  /**
   * When true the local side is the pristine copy, shown without a copy handler; when false it is
   * the working file.
   */
  private final boolean useBaseNotWorkingCopy;
  private final UrlRevision target;
  private final RepositoryUrlFormatter revisionFormatter;
  private final ProjectView context;
  private final DialogFactory svnContext;
  private final Logger4 executor;
  /**
   * When true the revision side is placed first (left) and the local side second, in both the
   * external tool and the built-in panel.
   */
  private final boolean swapSides;
  private final ViewContext clientFactory;

  /**
   * The revision is passed through unchanged; a null revision makes the implementation look up the
   * target's latest revision each time an item is processed.
   */
  public static CompareWithRevisionCommand create(
      RepositoryLocation location,
      ChangeDetector repoContext,
      boolean useBaseNotWorkingCopy,
      @NotNull UrlRevision target,
      @Nullable Long revision,
      ProjectView context,
      DialogFactory svnContext,
      RepositoryUrlFormatter revisionFormatter,
      ViewContext clientFactory,
      Logger4 executor,
      boolean swapSides) {
    return new CompareWithRevisionCommandImpl(
        location,
        repoContext,
        useBaseNotWorkingCopy,
        target,
        context,
        svnContext,
        revisionFormatter,
        clientFactory,
        executor,
        swapSides,
        revision);
  }

  /**
   * Called once per processed location, with the open repository, to choose the revision that is
   * checked out.
   */
  protected abstract long getRevision(@NotNull UrlRevision target, Repository repository) throws SVNException;

  public CompareWithRevisionCommand(
      RepositoryLocation location,
      ChangeDetector repoContext,
      boolean useBaseNotWorkingCopy,
      @NotNull UrlRevision target,
      ProjectView context,
      DialogFactory svnContext,
      RepositoryUrlFormatter revisionFormatter,
      ViewContext clientFactory,
      Logger4 executor,
      boolean swapSides) {
    // The single location becomes a one-element list for the iterating base class, together with a
    // progress message that has a {0} slot.
    super(Collections.singletonList(location), "Comparing {0}");

    this.context = context;
    this.svnContext = svnContext;
    this.clientFactory = clientFactory;
    this.repoContext = repoContext;
    this.useBaseNotWorkingCopy = useBaseNotWorkingCopy;
    this.target = target;
    this.revisionFormatter = revisionFormatter;
    this.executor = executor;
    this.swapSides = swapSides;
  }

  @Override
  protected void processItem(RepositoryLocation location, Repository repository) throws SVNException {
    SvnTask.LOG.info(
        "Compare " + location + " with " + this.target + " (useBaseNotWorkingCopy=" + this.useBaseNotWorkingCopy + ')');

    // Each call gets its own temporary directory; an IOException while creating it is rethrown as
    // OfflineException.
    File tempDir;
    try {
      tempDir = FileUtils2.createTempDirWithWiper("compare", "", TempFiles.getTempDirectory());
    } catch (IOException e) {
      throw new OfflineException(e);
    }

    File file = new File(tempDir, location.getPathString());
    long revision = this.getRevision(this.target, repository);
    // Resolves the target URL as it was at that revision; null means it did not exist then, and
    // the command aborts with an OfflineException naming the URL and revision.
    RepositoryUrl url = LocationResolver.locateUrlAtRevision(this.target, revision, repository);
    if (url == null) {
      throw new OfflineException(RepositoryLabels.INSTANCE.getLabel(this.target.getUrl()) + " does not exist at revision " + revision + '.');
    } else {
      CompareFileInfo checkedOut =
          AbstractCompareCommand.checkoutFile(
              new FixedUrlRevision(url, revision), file, false, repository, ProgressLog.NONE, this.svnContext);
      StringProvider outputFactory = this.svnContext.getOutputFactory();
      CompareSettings compareSettings = this.svnContext.getCompareSettings();
      // buildSide picks pristine or working content according to useBaseNotWorkingCopy, and that
      // side's encoding info shapes the local patch output.
      CompareFileInfo localInfo = this.buildSide(location);
      PatchOutputFactory localOutput = outputFactory.createPatchOutput(localInfo.getEncodingInfo());
      ExternalCompareSettings fileSettings = compareSettings.getFileSettings(location.getPathString());
      PropertiesSource properties = checkedOut.getRevisionInfo();
      // Missing revision properties become an empty set, so the binary, charset and eol checks
      // below never receive null.
      Set revisionProperties = properties.getProperties();
      if (revisionProperties == null) {
        revisionProperties = Collections.emptySet();
      }

      // Binary detection uses the revision's properties, optionally ignoring the binary mime type;
      // the same test is evaluated again as the last argument when revisionInfo is created.
      boolean binaryContent =
          CompareFileInfo.isBinaryContent(revisionProperties, compareSettings.isIgnoreBinaryMimeType());
      String charset = VersionedFile.charsetFrom(revisionProperties, true);
      String eol = VersionedFile.eolStyleFrom(revisionProperties);
      // A line filter is built only when the properties name a charset; without one, both the
      // revision side and its patch output get a null filter.
      CharsetLineFilter filter = charset != null ? new CharsetLineFilter(charset, eol) : null;
      CompareFileInfo revisionInfo =
          CompareFileInfo.create(
              new FileInputSource(file),
              properties,
              filter,
              file,
              CompareFileInfo.isBinaryContent(revisionProperties, compareSettings.isIgnoreBinaryMimeType()));
      PatchOutputFactory revisionOutput = outputFactory.createPatchOutput(filter);
      DialogHost host = this.clientFactory.getDialogHost();
      // The quick compare runs first; only when it returns true does the code go on to build
      // titles and open a full view.
      if (!QuickCompare.openCompare(localInfo, revisionInfo, location.getDisplayPath(), null, this.svnContext, this.context.getTreeModel(), host)) {
        return;
      }

      String localTitle = this.useBaseNotWorkingCopy ? "Pristine Copy" : "Working Copy";
      StringBuilder builder = new StringBuilder();
      // If the location's own node URL equals the target, the title is e.g. "Revision (1234)"; for
      // any other URL the formatted URL replaces the word, e.g. "<formatted url> (1234)".
      if (CompareUtils.equal(WorkingCopy.getNodeUrl(location, repository), this.target)) {
        builder.append("Revision");
      } else {
        builder.append(this.revisionFormatter.format(this.target.getUrl()));
      }

      builder.append(" (");
      builder.append(revision);
      builder.append(')');
      String revisionTitle = builder.toString();
      // The external and binary tools need real files. In pristine mode the base content is first
      // copied into the temp directory, because location.toFile() is the working file. Binary
      // compare runs one single-file tool for the local side, then one for the revision side.
      if (fileSettings.isExternalCompare()) {
        this.showDiff(this.useBaseNotWorkingCopy ? this.copyPristine(location, tempDir) : location.toFile(), file, localOutput, fileSettings, revisionOutput, host, localTitle, revisionTitle);
      } else if (fileSettings.isBinaryCompare()) {
        ExternalCompareSettings.createOneFileCompare(fileSettings, this.useBaseNotWorkingCopy ? this.copyPristine(location, tempDir) : location.toFile(), this.executor, host).execute();
        ExternalCompareSettings.createOneFileCompare(fileSettings, file, this.executor, host).execute();
      } else {
        this.showComparison(location, repository, compareSettings, localInfo, localOutput, Boolean.valueOf(binaryContent), revisionInfo, revisionOutput, localTitle, revisionTitle);
      }
    }
  }

  /**
   * Writes the location's pristine content to tempDir/pristine-copy-<path> and returns that file.
   * With no pristine stream an empty file is created instead. An IOException is logged and
   * rethrown as an SVNException with IO_ERROR.
   */
  private File copyPristine(RepositoryLocation location, File file) throws SVNException {
    File pristine = new File(file, "pristine-copy-" + location.getPathString());
    InputSource stream =
        PristineFileImpl.open(location, this.clientFactory.getRepositoryProvider());

    try {
      if (stream != null) {
        FileUtils2.copyStream(stream, new FileOutputSink(pristine));
      } else {
        pristine.createNewFile();
      }
    } catch (IOException e) {
      LOG2.error("Could not copy pristine copy to " + pristine, e);
      throw new SVNException(SVNErrorMessage.create(SVNErrorCode.IO_ERROR, "Could not copy the pristine copy for \'" + location.toFile().getAbsolutePath() + "\' to a temporary location."), e);
    }

    return pristine;
  }

  /**
   * Builds the two sides for the built-in panel. Only the local side gets the handler from
   * createCopyHandler, and that handler is null in pristine mode. The local binary flag comes from
   * isBinaryFile on the working copy; the revision side uses the flag derived from the revision
   * properties. swapSides decides which side is passed first.
   */
  private void showComparison(
      RepositoryLocation location,
      Repository repository,
      CompareSettings compareSettings,
      CompareFileInfo localInfo,
      PatchOutputFactory localOutput,
      Boolean binaryContent,
      CompareFileInfo revisionInfo,
      PatchOutputFactory revisionOutput,
      String localTitle,
      String revisionTitle) {
    Boolean localBinaryContent = CompareFileInfo.isBinaryFile(location, repository, compareSettings.isIgnoreBinaryMimeType());
    CompareSide localSide = new CompareSide(localTitle, localInfo.getSource(), localOutput, this.createCopyHandler(location, localOutput), localBinaryContent, location.getPathString());
    CompareSide revisionSide = new CompareSide(revisionTitle, revisionInfo.getSource(), revisionOutput, null, binaryContent, location.getPathString());
    LocalFileComparePanel.openComparePanel(location.getDisplayPath(), this.swapSides ? revisionSide : localSide, this.swapSides ? localSide : revisionSide, this.svnContext, this.context.getFrame().getHost());
  }

  /**
   * swapSides swaps only the argument order, so each file keeps its own encoding and title.
   */
  private void showDiff(
      File leftFile,
      File rightFile,
      PatchOutputFactory leftOutput,
      ExternalCompareSettings fileSettings,
      PatchOutputFactory rightOutput,
      DialogHost host,
      String leftTitle,
      String rightTitle) {
    if (this.swapSides) {
      ExternalCompareSettings.createTwoFileCompare(
          fileSettings,
          rightFile, rightOutput.getEncoding(), rightTitle,
          leftFile, leftOutput.getEncoding(), leftTitle,
          this.executor, host)
          .execute();
    } else {
      ExternalCompareSettings.createTwoFileCompare(
          fileSettings,
          leftFile, leftOutput.getEncoding(), leftTitle,
          rightFile, rightOutput.getEncoding(), rightTitle,
          this.executor, host)
          .execute();
    }
  }

  /**
   * In pristine mode content comes from PristineFileImpl and no disk file is attached. In working
   * mode it comes from VersionedFile, with the location's working file attached.
   */
  private CompareFileInfo buildSide(RepositoryLocation location) {
    SessionRepositoryProvider provider = this.clientFactory.getRepositoryProvider();
    if (this.useBaseNotWorkingCopy) {
      EncodedContentSource source = PristineFileImpl.open(location, provider);
      return CompareFileInfo.create(source, PristineFileImpl.openPristine(location, provider), source, null, null);
    } else {
      EncodedContentSource source = VersionedFile.open(location, provider);
      return CompareFileInfo.create(source, VersionedFile.openChecked(location, provider), source, location.toFile(), null);
    }
  }

  /**
   * Null in pristine mode, so the pristine side in the built-in panel gets no copy handler.
   */
  private FileContentWriter createCopyHandler(RepositoryLocation location, PatchOutputFactory fileInfo) {
    return this.useBaseNotWorkingCopy ? null : new FileContentWriter(location, this.repoContext, fileInfo, ViewMode.DEFAULT);
  }
}
