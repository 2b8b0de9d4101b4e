/*
 * Runs a diff between two repository URLs at chosen revisions and writes the diff text to a local
 * file. The settings object supplies the patch spec and diff options. run converts them into
 * SVNKit URLs, revisions and depth, and builds the diff from the repository's operation factory
 * with a progress handler. It then streams the output into the file and returns null.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc2.ng.SvnDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnDiff;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class DiffFileWriter implements Command {

  private final RepositoryPatchSettings diffSource;
  private final File outputFile;

  public DiffFileWriter(RepositoryPatchSettings diffSource, File file) {
    this.diffSource = diffSource;
    this.outputFile = file;
  }

  @Override
  public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {

    // Progress tracking is turned on in the caller's options before they are wrapped into the
    // progress adapter that receives this diff's events.
    options.setTrackProgress(true);

    PatchSpec spec = diffSource.getSpec();

    SVNURL from = spec.getSource().toUrl();
    SVNURL to = spec.getTarget().toUrl();

    SVNRevision fromRevision = SvnTask.toRevision(spec.getSourceRevision());
    SVNRevision toRevision = SvnTask.toRevision(spec.getTargetRevision());

    SvnTask.LOG.info("Diff " + spec.getSource() + " (" + spec.getSourceRevision() + ") and " + spec.getTarget() + " (" + spec.getTargetRevision() + ")" + ";" + spec.getDepth() + ";" + spec.isRecursive());

    SvnDiffGenerator diffGenerator = new SvnDiffGenerator();
    // The generator's base target is the process's current working directory: an empty path made
    // absolute.
    diffGenerator.setBaseTarget(SvnTarget.fromFile(new File("").getAbsoluteFile()));

    SvnDiff diff = repository.createOperationFactory(new EdtEventHandler(new SvnProgressAdapter(log, options))).createDiff();
    diff.setDiffGenerator(diffGenerator);
    diff.setDiffOptions(diffSource.getDiffOptions());
    // The first target is the old side of the diff and the second the new side, so swapping them
    // inverts every hunk.
    diff.setSources(SvnTarget.fromURL(from, fromRevision), SvnTarget.fromURL(to, toRevision));
    diff.setDepth(SvnDepthConverter.convert(spec.getDepth()));
    // An IOException from opening or closing the file becomes OfflineException, while an
    // SVNException from the diff passes through unchanged.
    try {
      FileOutputStream outputStream = new FileOutputStream(outputFile);
      try {
        diff.setOutput(outputStream);
        diff.run();
      } finally {
        // The stream is closed in finally, so a failing diff.run still releases the file handle.
        outputStream.close();
      }
    } catch (IOException ex) {
      throw new OfflineException(ex);
    }
    return null;
  }
}
