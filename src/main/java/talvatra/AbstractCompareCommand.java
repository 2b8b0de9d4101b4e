/*
 * Runs a two-sided compare as an SVN task. doRun gets each side's CompareFileInfo from the
 * subclass through buildFirst and buildSecond. Then, going by the compare settings for the left
 * path, it hands both sides to an external two-file tool, to a one-file tool per side, or to the
 * built-in LocalFileComparePanel. Subclasses build sides with resolveCompareSide, which branches
 * on the node kind and, for files, uses checkoutFile to fetch one file through a temporary
 * checkout. Each side's charset and end-of-line properties travel with it as its encoding info.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

public abstract class AbstractCompareCommand extends SvnTask {
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.command.compare");

	private final DialogBuilderFactory dialogBuilderFactory;
	private final CompareRequest request;
	private final DialogFactory dialogFactory;
	private final TaskExecutor executor;
	private final Logger4 logger;

	@Override
	protected final ResourceConsumer doRun(final Repository repository, final ProgressLog log, final ApplyOptions options) throws SVNException {
		// Progress spans two steps: each side is built under its own sub-progress slice, and the
		// outer progress moves to 1 and then 2 as each side finishes.
		log.setProgress(0, 2L);
		final CompareFileInfo part1 = buildFirst(repository,RevisionRangeFactory.subProgress(log, 0, 2L));
		log.setProgress(1, 2L);
		final CompareFileInfo part2 = buildSecond(repository,RevisionRangeFactory.subProgress(log, 1, 2L));
		log.setProgress(2, 2L);
		// When openCompare returns false the command stops here and opens no tool or panel; every
		// path through doRun returns null.
		if (!QuickCompare.openCompare(part1, part2, request.getTitle(), null, dialogFactory, dialogBuilderFactory, getErrorHandler())) {
			return null;
		}

		// The settings are chosen by the left path only, so the right path never affects which
		// tool is used.
		final ExternalCompareSettings externalCompareSettings = dialogFactory.getCompareSettings().getExternalSettings(request.getLeftPath());

		if (externalCompareSettings.isExternalCompare()) {
			// Sides without a backing file are written to temporary files by resolveFile.
			final File left = resolveFile(part1, request.getLeftPath(), "left");
			final String encoding1 = getEncoding(part1);
			final File right = resolveFile(part2, request.getRightPath(), "right");
			final String encoding2 = getEncoding(part2);

			ExternalCompareSettings.createTwoFileCompare(externalCompareSettings, left, encoding1, request.getLeftName(), right, encoding2, request.getRightName(), logger, getErrorHandler()).start();
		} else if (externalCompareSettings.isBinaryCompare()) {
			final File left = resolveFile(part1, request.getLeftPath(), "left");
			final File right = resolveFile(part2, request.getRightPath(), "right");

			ExternalCompareSettings.createOneFileCompare(externalCompareSettings, left, logger, getErrorHandler()).start();
			ExternalCompareSettings.createOneFileCompare(externalCompareSettings, right, logger, getErrorHandler()).start();
		} else {
			final StringProvider stringProvider = dialogFactory.getStringProvider();
			final PatchOutputFactory output1 = stringProvider.create(part1.getEncodingInfo());
			final PatchOutputFactory output2 = stringProvider.create(part2.getEncodingInfo());
			// Only the right side gets a ContentWriter from the subclass and the left side passes
			// null, so LocalFileComparePanel.updateContent can attach its guard to the right
			// document at most.
			final ContentWriter revisionSpec2 = createResult(output2);

			final CompareSide leftSide = new CompareSide(request.getLeftName(), part1.getSource(), output1, null, part1.getIsBinary(), request.getLeftPath());
			final CompareSide rightSide = new CompareSide(request.getRightName(), part2.getSource(), output2, revisionSpec2, part2.getIsBinary(), request.getRightPath());
			LocalFileComparePanel.openComparePanel(request.getTitle(), leftSide, rightSide, dialogFactory, executor);
		}

		return null;
	}

	protected abstract CompareFileInfo buildFirst(Repository repository,ProgressLog log) throws SVNException;

	protected abstract CompareFileInfo buildSecond(Repository repository,ProgressLog log) throws SVNException;

	/**
	 * If this returns null, updateContent receives no writer for either side.
	 */
	protected abstract ContentWriter createResult(final PatchOutputFactory repositoryInfo);

	protected AbstractCompareCommand(final CompareRequest request, final DialogFactory dialogFactory, final SessionRepositoryProvider repositoryProvider, final DialogBuilderFactory dialogBuilderFactory, final TaskExecutor executor, final Logger4 logger, final DialogHost dialogHost) {
		super(repositoryProvider, dialogHost);

		// Only repositoryProvider and dialogHost are checked; the other arguments are stored as
		// given.
		if (repositoryProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (dialogHost == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}

		this.request = request;
		this.dialogFactory = dialogFactory;
		this.dialogBuilderFactory = dialogBuilderFactory;
		this.executor = executor;
		this.logger = logger;
	}

	/**
	 * Resolves the URL at its fixed revision and branches on the node kind. A directory yields
	 * info with only its properties and any charset-based encoding, with no source, file or binary
	 * flag. A NONE or UNKNOWN kind yields info with every field null. A file is checked out into
	 * compareWith through checkoutFile.
	 */
	protected final CompareFileInfo resolveCompareSide(final FixedUrlRevision fileUrl, final File compareWith, final boolean readOnly, final Repository repository, final ProgressLog log) throws SVNException {
		LOG.debug("Going to checkout " + fileUrl);
		final RemoteNode node = RemoteNode.forFixed(repository.resolve(fileUrl.getUrl(), false), fileUrl);
		final SVNNodeKind kind = node.getKind();
		if (kind == SVNNodeKind.DIR) {
			final List<SvnProperty> receiver = new ArrayList<>();
			node.fetchProperties(receiver, log);
			final String charset = VersionedFile.charsetFrom(receiver, false);
			final String eol = VersionedFile.eolStyleFrom(receiver);
			// A line filter is made only when a charset is found, so a node with an eol style but
			// no charset gets null encoding info and getEncoding falls back to file.encoding.
			final CharsetLineFilter encodingInfo = charset != null ? new CharsetLineFilter(charset, eol) : null;
			final CompareFileInfo res2 = CompareFileInfo.create(null, new PropertyCollection(receiver), encodingInfo, null, null);
			if (res2 != null) {
				return res2;
			}
		} else if (kind != SVNNodeKind.FILE) {
			final CompareFileInfo res3 = CompareFileInfo.create(null, null, null, null, null);
			if (res3 != null) {
				return res3;
			}
		} else {
			final CompareFileInfo res = checkoutFile(fileUrl, compareWith, readOnly, repository, log, dialogFactory);
			if (res != null) {
				return res;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Checks out the parent directory with this one entry into a fresh temporary directory and
	 * copies the result over compareWith. The info is then built from that copy, so its source and
	 * file point at compareWith and not at the temporary checkout.
	 */
	public static CompareFileInfo checkoutFile(final FixedUrlRevision fixedFileUrl, final File compareWith, final boolean readOnly, final Repository repository, final ProgressLog log, final DialogFactory dialogFactory) throws SVNException {
		final RepositoryUrl url = fixedFileUrl.getUrl().getParent();
		// The checkout works on the parent directory, so a URL without a parent is rejected before
		// any checkout starts.
		if (url == null) {
			throw new OfflineException("Can't determine parent directory for file " + fixedFileUrl);
		}

		final CheckoutCoordinator coordinator = new CheckoutCoordinator(url, repository.getClientManager());
		coordinator.addEntry(fixedFileUrl);
		final CheckoutResult result = coordinator.checkoutAll(repository, createTempDir(), log, null);

		final File checkedOutFile = result.getFile(fixedFileUrl);
		// A missing file either has a recorded per-entry error, which is rethrown as is, or no
		// error, which yields an all-null info instead of a failure.
		if (checkedOutFile == null) {
			final SVNException error = result.getError(fixedFileUrl);
			if (error != null) {
				throw error;
			}

			final CompareFileInfo res2 = CompareFileInfo.create(null, null, null, null, null);
			if (res2 != null) {
				return res2;
			}
		} else {
			try {
				LOG.debug("Checked out " + fixedFileUrl);
				FileUtils2.copyFile(checkedOutFile, compareWith);
				if (readOnly) {
					compareWith.setReadOnly();
				}
			} catch (IOException e) {
				throw new OfflineException(e);
			}

			final Set<SvnProperty> properties = result.getProperties(fixedFileUrl);
			final String charset = VersionedFile.charsetFrom(properties, false);
			final String eol = VersionedFile.eolStyleFrom(properties);
			final CharsetLineFilter encodingInfo = charset != null ? new CharsetLineFilter(charset, eol) : null;
			// The ignore-binary-mime-type setting is passed as defaultToText, so with it on, a
			// non-text svn:mime-type no longer marks the file binary.
			final CompareFileInfo res3 = CompareFileInfo.create(FileInputSource.create(compareWith), new PropertyCollection(properties), encodingInfo, compareWith, CompareFileInfo.isBinaryContent(properties, dialogFactory.getCompareSettings().isIgnoreBinaryMimeType()));
			if (res3 != null) {
				return res3;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Returns a file a tool can open. With no info, this is a temporary file written with a null
	 * source. With a backing file, it is that file itself. Otherwise it is a temporary file
	 * written from the info's source, which is also null for directory and all-null sides.
	 */
	private static File resolveFile(final CompareFileInfo leftInfo, final String leftPath, final String name) throws SVNException {
		if (leftInfo == null) {
			return EditorOpener.writeTempFile(leftPath, null, name);
		}

		final File leftFile = leftInfo.getFile();
		if (leftFile != null) {
			return leftFile;
		}

		return EditorOpener.writeTempFile(leftPath, leftInfo.getSource(), name);
	}

	/**
	 * An IOException while creating the directory is wrapped in OfflineException, as copy failures
	 * are.
	 */
	private static File createTempDir() throws SVNException {
		try {
			return FileUtils2.createTempDirWithWiper("compare", "Post", TempFiles.getTempDirectory());
		} catch (IOException e) {
			throw new OfflineException(e);
		}
	}

	/**
	 * Takes the name from the side's encoding info, or else from the JVM's file.encoding property,
	 * and throws IllegalStateException if both are missing. The info itself is dereferenced
	 * without a check.
	 */
	private static String getEncoding(final CompareFileInfo info) {
		String res = null;
		if (info.getEncodingInfo() != null) {
			res = Diagnostics.checkNotNull(info.getEncodingInfo()).getEncodingName();
		}

		if (res == null) {
			res = System.getProperty("file.encoding");
		}

		if (res == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return res;
	}
}
