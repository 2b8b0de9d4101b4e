/*
 * Fetches Subversion properties for a sorted list of log nodes and writes them into each node and
 * into a property panel model. For a directory, it reads each node's properties directly at that
 * node's revision. For a file, it fetches all file revisions over one range and replays their
 * property deltas in order, so each selected node receives the accumulated properties as of its
 * revision. The property model is reset first and shown at the end, and the log model stays locked
 * for the whole fetch.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.SVNFileRevision;
import org.tmatesoft.svn.core.io.SVNRepository;

final class RevisionPropertiesTask extends SvnTask {
    private final FixedUrlRevision revision;
    private final PropertyPanelModel propertySink;
    private final LogModel sessionGuard;
    /**
     * A copy of the given entries sorted by AnchorRevisionComparator. findRevision's binary search
     * depends on this order, and the first and last elements supply the default range.
     */
    private final List revisions;

    public RevisionPropertiesTask(final SessionRepositoryProvider repositoryProvider, final DialogHost context,
                                  final FixedUrlRevision revision,
                                  final List entries, final PropertyPanelModel propertySink,
                                  final LogModel sessionGuard) {
        super(repositoryProvider, context);
        if (repositoryProvider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else if (entries == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        else if (propertySink == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        else if (sessionGuard == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        else {
            this.revision = revision;
            this.propertySink = propertySink;
            this.sessionGuard = sessionGuard;
            // The list is copied before sorting, so the caller's list keeps its order.
            this.revisions = new ArrayList(entries);
            Collections.sort(this.revisions, new AnchorRevisionComparator());
        }
    }

    @Override
    protected ResourceConsumer doRun(final Repository connectionOpener,
                                     final ProgressLog progressLogger,
                                     final ApplyOptions applyOptions) throws SVNException {
        this.propertySink.reset();
        // The lock is taken after the reset and released in the finally block, so a failing fetch
        // still unlocks and still shows the panel with the error handler.
        this.sessionGuard.lock();

        try {
            RepositoryUrl url = this.revision.getUrl();
            SVNRepository repository = connectionOpener.openRepository(url, true);
            // The repository root is needed because directory paths are made relative to it and
            // file revision paths are resolved against it.
            RepositoryUrl rootUrl = RepositoryUrl.fromUrl(repository.getRepositoryRoot(true));
            long endRevision = resolveEndRevision(this.revisions, this.revision);
            // Start defaults to the first sorted node's revision, or to the end revision when
            // there are no nodes. For example, sorted nodes 10, 15 and 20 with root revision -1
            // give start 10 and end 20.
            long startRevision =
                    this.revisions.size() > 0 ? ((LogNode) this.revisions.get(0)).getEntry().getRevisionNumber() :
                            endRevision;
            // The node kind is checked at the end revision; only DIR takes the per-node branch,
            // and every other kind goes to getFileRevisions.
            if (repository.checkPath("", endRevision) == SVNNodeKind.DIR) {
                // A directory has no file revisions: each listed revision gets its properties as
                // they stood then.
                for (Iterator iterator = this.revisions.iterator(); iterator.hasNext(); ) {
                    LogNode logNode = (LogNode) iterator.next();
                    SVNProperties dirProperties = new SVNProperties();
                    // Only properties are wanted, so no entry collection is passed; the path is
                    // made relative to the repository root.
                    repository.getDir(logNode.getAnchorUrl().getRelativePath(rootUrl).getPathString(), logNode.getEntry().getRevisionNumber(), dirProperties, (Collection) null);
                    Map properties = new HashMap();
                    for (Iterator names = dirProperties.nameSet().iterator(); names.hasNext(); ) {
                        String name = (String) names.next();
                        // Only regular properties are kept, which drops the entry and working-copy
                        // properties that SVNKit also reports.
                        if (SVNProperty.isRegularProperty(name)) {
                            properties.put(name, dirProperties.getSVNPropertyValue(name));
                        }
                    }
                    applyProperties(properties, logNode, this.propertySink);
                }
                // Returns early; the finally block still unlocks and shows the properties.
                return null;
            }
            LOG.info("Getting file revisions for " + url + " from " + startRevision + " to " + endRevision);
            List fileRevisions = new ArrayList();
            // The range covers every file revision from start to end, so the deltas can be
            // replayed from the beginning.
            repository.getFileRevisions("", fileRevisions, startRevision, endRevision);
            // Running state shared across iterations; it holds the properties as they stand after
            // each replayed revision.
            Map properties = new HashMap();

            Iterator iterator = fileRevisions.iterator();

            while (iterator.hasNext()) {
                SVNFileRevision fileRevision = (SVNFileRevision) iterator.next();
                RepositoryUrl fileUrl = rootUrl.resolvePath(RepoPath.fromString(fileRevision.getPath()));
                long revision = fileRevision.getRevision();
                // Binary search over the sorted nodes; it returns null when the revision was not
                // selected.
                LogNode logNode = this.findRevision(revision);
                if (logNode == null) {
                    // Revisions outside the selection get no node, but their deltas still go into
                    // the running state.
                    LOG.debug("Ignoring " + fileUrl + " " + revision);
                }
                else {
                    // Checks that the node's URL matches the path the server reports for that
                    // revision.
                    Diagnostics.check(logNode.getAnchorUrl().equals(fileUrl));
                }
                SVNProperties svnProperties = fileRevision.getPropertiesDelta();
                Iterator itProperties = svnProperties.nameSet().iterator();

                // Apply the property delta: a missing value means the property was removed
                while (itProperties.hasNext()) {
                    String propName = (String) itProperties.next();
                    SVNPropertyValue propValue = svnProperties.getSVNPropertyValue(propName);
                    if (propValue == null) {
                        properties.remove(propName);
                    }
                    else {
                        properties.put(propName, propValue);
                    }
                }

                if (logNode != null) {
                    // The node receives a snapshot of all properties accumulated up to its
                    // revision, not just its own delta. For example, if r10 sets a and r12 sets b,
                    // the node at r12 gets both.
                    applyProperties(properties, logNode, this.propertySink);
                }
            }
        } finally {
            this.sessionGuard.unlock();
            this.propertySink.showProperties(this.getErrorHandler());
        }

        return null;
    }

    private LogNode findRevision(final long revision) {
        return (LogNode) BinarySearch.find(this.revisions, new LogNodeRevisionKey(this, revision));
    }

    private static long resolveEndRevision(final List revisions, final FixedUrlRevision revision) throws SVNException {
        long endRevision;
        // The value -1 marks an unspecified revision. In that case the last sorted node supplies
        // the end, and an empty list fails with OfflineException.
        if (revision.getRevision() != -1L) {
            endRevision = revision.getRevision();
        }
        else {
            if (revisions.size() <= 0) {
                throw new OfflineException("No revisions selected for which properties should be fetched.");
            }

            endRevision = ((LogNode) revisions.get(revisions.size() - 1)).getEntry().getRevisionNumber();
        }

        return endRevision;
    }

    private static void applyProperties(final Map properties, final LogNode logNode,
                                        final PropertyPanelModel sink) {
        // An empty map leaves the node untouched. Otherwise, the node's existing properties are
        // first copied into a writer, each name is then added through the sink, and the combined
        // map replaces the node's properties.
        if (!properties.isEmpty()) {
            PropertyMap annotation = logNode.getProperties();
            PropertyWriter writer = new PropertyWriter();
            PropertyMap.writeTo(annotation, writer);
            Iterator iterator = properties.keySet().iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                sink.addProperty(writer, name, (SVNPropertyValue) properties.get(name));
            }

            logNode.setProperties(writer.toPropertyMap());
        }
    }
}
