package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Copies one or more repository URLs to another repository URL.
 */
public final class CopyUrlUrlCommand extends SvnTask {

    /**
     * Performs the remote copy in the repository.
     * @param sources the source URLs and revisions to copy
     * @param revision the source revision, or null for HEAD
     * @param target the repository location which should contain the copy
     * @param move whether the sources are moved instead of copied
     * @param copyContents whether the contents of the sources are copied into the target
     * @param commitMessage the commit message
     * @param repository an opened repository instance that is used to perform the copy operation
     * @return display text
     */
    public static String performRemoteCopy(
            List sources,
            Long revision,
            RepositoryUrl target,
            boolean move,
            boolean copyContents,
            String commitMessage,
            Repository repository) throws SVNException {

        // Logged before any repository access, so the log shows the intent even if the copy fails.
        LOG.info("Copy URL-URL from " + sources + " (" + revision + ") to " + target + ", (copyContents=" + copyContents + ")");

        SvnOperationFactory of = repository.createFactory(null);

        // A null revision means HEAD for all sources; a value such as 1234 becomes
        // SVNRevision.create(1234).
        final SvnCopySource[] svnSources = CopySources.create(sources, revision != null ? SVNRevision.create(revision) : SVNRevision.HEAD);
        // Sources are configured before they are added to the copy.
        CopySources.configure(svnSources, copyContents);

        SvnRemoteCopy copy = of.createRemoteCopy();
        copy.setSingleTarget(SvnTarget.fromURL(target.toUrl()));
        copy.setMove(move);
        // Only a single source fails on an existing destination. Several sources are copied into
        // the target as a directory.
        copy.setFailWhenDstExists(svnSources.length == 1);
        // Missing parent directories of the target are created in the same commit.
        copy.setMakeParents(true);
        copy.setCommitMessage(commitMessage);
        copy.setCommitHandler(new DefaultCommitHandler());

        for (SvnCopySource svnSource : svnSources) {
            copy.addCopySource(svnSource);
        }

        SVNCommitInfo info = copy.run();

        String rev = revision != null ? String.valueOf(revision) : "HEAD";

        StringBuilder sb = new StringBuilder();
        // sources is a raw List whose elements must be UrlRevision, otherwise this loop throws
        // ClassCastException. Two sources a and b at HEAD give "Copied a, b (HEAD) to <target>
        // (<new revision>)".
        for (Iterator<UrlRevision> iterator = sources.iterator(); iterator.hasNext();) {
            UrlRevision source = iterator.next();
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(source.getUrl().getDecodedUrl());
        }

        return "Copied " + sb + " (" + rev + ") to " + target + " (" + info.getNewRevision() + ")";
    }

    private final List sources;
    private final RepositoryUrl target;
    private final Long revision;
    private final String commitMessage;
    private final boolean move;
    private final boolean copyContents;

    /**
     * creates a new copy URL-URL command.
     * @param sources the source URLs and revisions to copy
     * @param target the repository location which should contain the copy
     * @param commitMessage is the commit message as entered by the user
     * @param repositoryProvider provides the repository used for the operation
     * @param shell the host to open dialogs on
     */
    public CopyUrlUrlCommand(List sources,
                             Long revision,
                             RepositoryUrl target,
                             String commitMessage,
                             boolean move,
                             boolean copyContents,
                             @NotNull SessionRepositoryProvider repositoryProvider,
                             @NotNull DialogHost shell) {

        super(repositoryProvider, shell);

        // set all parameters
        this.sources = sources;
        this.target = target;
        this.revision = revision;
        this.commitMessage = commitMessage;
        this.move = move;
        this.copyContents = copyContents;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog monitor, ApplyOptions options) throws SVNException {
        // The display text returned by performRemoteCopy is dropped here.
        performRemoteCopy(
                sources,
                revision,
                target,
                move,
                copyContents,
                commitMessage,
                repository);
        return null;
    }
}
