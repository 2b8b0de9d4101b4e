package talvatra;

import java.io.File;

/**
 * Creates the entries and directory nodes of a working-copy model.
 */
public interface StatusEntryFactory {
    NodeComparator getComparator();

    WorkingCopyEntry createStatusEntry(File file, RepoPath path, ModelSource source);

    /**
     * Takes the path both absolute and relative, plus the parent and own node paths.
     */
    DirectoryNodeStatus createNode(File external, RepoPath path, RepoPath relativePath, NodePath parentPath, NodePath nodePath, ModelSource source, DirectoryNodeStatus previous);
}
