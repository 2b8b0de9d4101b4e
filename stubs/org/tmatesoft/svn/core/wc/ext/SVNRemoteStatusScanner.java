// Stand-in for SVNKit's non-public remote-status scanner org.tmatesoft.svn.core.wc.ext.SVNRemoteStatusScanner; it reports the provider's tree through SVNKit's public SVNRepository.status and turns the server's edits into remote statuses.
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SVNRemoteStatusScanner {
    private final ISVNRepositoryPool repositoryPool;
    private final ISVNEventHandler eventHandler;

    public SVNRemoteStatusScanner(ISVNRepositoryPool repositoryPool, ISVNEventHandler eventHandler) {
        this.repositoryPool = repositoryPool;
        this.eventHandler = eventHandler;
    }

    public void doRemoteStatus(final ISVNReportProvider provider, long revision, SVNDepth depth, boolean reportAll,
                               boolean depthIsSticky, ISVNRemoteStatusHandler handler) throws SVNException {
        final SVNReportEntry root = provider.getRootEntry();
        final SVNURL url = SVNURL.parseURIEncoded(root.getURL());
        final SVNRepository repository = repositoryPool.createRepository(url, true);
        if (eventHandler != null) {
            repository.setCanceller(eventHandler);
        }
        final long targetRevision = revision >= 0 ? revision : repository.getLatestRevision();
        final SVNDepth rootDepth = depthIsSticky || root.getDepth() == null || root.getDepth() == SVNDepth.UNKNOWN ? depth : root.getDepth();
        final StatusEditor editor = new StatusEditor(provider, handler);

        repository.status(targetRevision, null, depth, new ISVNReporterBaton() {
            public void report(ISVNReporter reporter) throws SVNException {
                try {
                    reporter.setPath("", root.getLockToken(), root.getRevision(), rootDepth, root.isIncomplete());
                    reportChildren(reporter, provider, "", provider.getDirectoryEntry(root), root.getURL(), rootDepth);
                    reporter.finishReport();
                } catch (SVNException e) {
                    reporter.abortReport();
                    throw e;
                }
            }
        }, editor);

        if (reportAll) {
            reportUnchanged(provider, "", root, editor, handler);
        }
    }

    private void reportChildren(ISVNReporter reporter, ISVNReportProvider provider, String parentPath, SVNReportEntry parent,
                                String parentUrl, SVNDepth depth) throws SVNException {
        if (depth == SVNDepth.EMPTY) {
            return;
        }
        SVNReportEntry[] children = provider.getChildren(parent);
        for (int i = 0; i < children.length; i++) {
            SVNReportEntry child = children[i];
            if (eventHandler != null) {
                eventHandler.checkCancelled();
            }
            boolean isDir = child.getKind() == SVNNodeKind.DIR;
            if (isDir && depth == SVNDepth.FILES) {
                continue;
            }
            String name = nameOf(child);
            String path = SVNPathUtil.append(parentPath, name);
            String expectedUrl = SVNURL.parseURIEncoded(parentUrl).appendPath(name, false).toString();
            SVNDepth childDepth = child.getDepth() == null || child.getDepth() == SVNDepth.UNKNOWN ? SVNDepth.INFINITY : child.getDepth();
            if (child.isDeleted() || child.isAbsent() || child.isScheduledForAddition()) {
                reporter.deletePath(path);
                continue;
            }
            if (child.getURL() != null && !child.getURL().equals(expectedUrl)) {
                reporter.linkPath(SVNURL.parseURIEncoded(child.getURL()), path, child.getLockToken(), child.getRevision(),
                        isDir ? childDepth : SVNDepth.INFINITY, child.isIncomplete());
            } else if (child.getRevision() != parent.getRevision() || child.getLockToken() != null || child.isIncomplete()
                    || (isDir && childDepth != SVNDepth.INFINITY)) {
                reporter.setPath(path, child.getLockToken(), child.getRevision(), isDir ? childDepth : SVNDepth.INFINITY, child.isIncomplete());
            }
            if (isDir && depth == SVNDepth.INFINITY) {
                reportChildren(reporter, provider, path, provider.getDirectoryEntry(child),
                        child.getURL() != null ? child.getURL() : expectedUrl, childDepth);
            }
        }
    }

    private void reportUnchanged(ISVNReportProvider provider, String path, SVNReportEntry entry, StatusEditor editor,
                                 ISVNRemoteStatusHandler handler) throws SVNException {
        if (!editor.reportedPaths.contains(path)) {
            handler.handleStatus(new SVNRemoteStatus(editor.toFile(path), entry.getKind(), SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE));
        }
        if (entry.getKind() != SVNNodeKind.DIR) {
            return;
        }
        SVNReportEntry[] children = provider.getChildren(provider.getDirectoryEntry(entry));
        for (int i = 0; i < children.length; i++) {
            reportUnchanged(provider, SVNPathUtil.append(path, nameOf(children[i])), children[i], editor, handler);
        }
    }

    private static String nameOf(SVNReportEntry entry) {
        return SVNPathUtil.tail(entry.getName().replace(File.separatorChar, '/'));
    }

    private static final class Node {
        final String path;
        final SVNNodeKind kind;
        final boolean added;
        boolean contentsChanged;
        boolean propertiesChanged;

        Node(String path, SVNNodeKind kind, boolean added) {
            this.path = path;
            this.kind = kind;
            this.added = added;
        }
    }

    private static final class StatusEditor implements ISVNEditor {
        private final ISVNReportProvider provider;
        private final ISVNRemoteStatusHandler handler;
        private final File rootFile;
        private final LinkedList nodes = new LinkedList();
        final Set reportedPaths = new HashSet();

        StatusEditor(ISVNReportProvider provider, ISVNRemoteStatusHandler handler) {
            this.provider = provider;
            this.handler = handler;
            this.rootFile = provider.getRootFile();
        }

        File toFile(String path) {
            return path.length() == 0 ? rootFile : new File(rootFile, path.replace('/', File.separatorChar));
        }

        private Node current() {
            return (Node) nodes.getLast();
        }

        private void report(String path, SVNNodeKind kind, SVNStatusType contents, SVNStatusType properties) throws SVNException {
            reportedPaths.add(path);
            handler.handleStatus(new SVNRemoteStatus(toFile(path), kind, contents, properties));
        }

        private void close() throws SVNException {
            Node node = (Node) nodes.removeLast();
            if (node.added) {
                report(node.path, node.kind, SVNStatusType.STATUS_ADDED, SVNStatusType.STATUS_NONE);
            } else if (node.contentsChanged || node.propertiesChanged) {
                report(node.path, node.kind,
                        node.contentsChanged ? SVNStatusType.STATUS_MODIFIED : SVNStatusType.STATUS_NONE,
                        node.propertiesChanged ? SVNStatusType.STATUS_MODIFIED : SVNStatusType.STATUS_NONE);
            }
        }

        private void changeProperty(String name) {
            if (SVNProperty.isRegularProperty(name)) {
                current().propertiesChanged = true;
            }
        }

        public void targetRevision(long revision) {
        }

        public void openRoot(long revision) {
            nodes.add(new Node("", SVNNodeKind.DIR, false));
        }

        public void deleteEntry(String path, long revision) throws SVNException {
            SVNReportEntry entry = provider.findEntry(toFile(path));
            report(path, entry != null ? entry.getKind() : SVNNodeKind.UNKNOWN, SVNStatusType.STATUS_DELETED, SVNStatusType.STATUS_NONE);
        }

        public void absentDir(String path) {
        }

        public void absentFile(String path) {
        }

        public void addDir(String path, String copyFromPath, long copyFromRevision) {
            nodes.add(new Node(path, SVNNodeKind.DIR, true));
        }

        public void openDir(String path, long revision) {
            nodes.add(new Node(path, SVNNodeKind.DIR, false));
        }

        public void changeDirProperty(String name, SVNPropertyValue value) {
            changeProperty(name);
        }

        public void closeDir() throws SVNException {
            close();
        }

        public void addFile(String path, String copyFromPath, long copyFromRevision) {
            nodes.add(new Node(path, SVNNodeKind.FILE, true));
        }

        public void openFile(String path, long revision) {
            nodes.add(new Node(path, SVNNodeKind.FILE, false));
        }

        public void changeFileProperty(String path, String propertyName, SVNPropertyValue propertyValue) {
            changeProperty(propertyName);
        }

        public void closeFile(String path, String textChecksum) throws SVNException {
            close();
        }

        public SVNCommitInfo closeEdit() {
            return null;
        }

        public void abortEdit() {
            nodes.clear();
        }

        public void applyTextDelta(String path, String baseChecksum) {
            current().contentsChanged = true;
        }

        public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
            return new OutputStream() {
                public void write(int b) {
                }
            };
        }

        public void textDeltaEnd(String path) {
        }
    }
}
