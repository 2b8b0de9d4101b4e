package talvatra;

/**
 * Holds the file and directory entries of a working-copy model by path; create asks for an entry
 * to be made where none is.
 */
public interface EntryStore {
    FileEntry getFile(RepoPath path, boolean create);

    DirectoryEntry findDirectory(RepoPath path, boolean create);

    Node getDirectory(RepoPath path, boolean create);

    WorkingContext getContext(RepoPath path);

    void putFile(FileEntry entry);

    /**
     * Each put has a typed and a Node overload; Java picks one by the argument's static type.
     */
    void putFile(Node node);

    void putDirectory(DirectoryEntry entry);

    void putDirectory(Node node);
}
