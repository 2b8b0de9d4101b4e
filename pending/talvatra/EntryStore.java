package talvatra;

/**
 * Holds the file and directory entries of a working-copy model by path; create asks for an entry
 * to be made where none is.
 */
public interface EntryStore {
    FileEntry getFile(FilePath path, boolean create);

    DirectoryEntry findDirectory(FilePath path, boolean create);

    Node getDirectory(FilePath path, boolean create);

    EntryContext getContext(FilePath path);

    void putFile(FileEntry entry);

    void putFile(Node node);

    void putDirectory(DirectoryEntry entry);

    void putDirectory(Node node);
}
