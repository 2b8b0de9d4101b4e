package talvatra;

/**
 * Entry store that holds nothing: lookups return null and writes are dropped.
 */
final class NullNodeSink
  implements EntryStore
{
  public FileEntry getFile(RepoPath path, boolean create)
  {
    return null;
  }
  
  public DirectoryEntry findDirectory(RepoPath path, boolean create)
  {
    return null;
  }
  
  public WorkingContext getContext(RepoPath path)
  {
    return null;
  }
  
  public void putFile(FileEntry entry) {}
  
  public void putDirectory(DirectoryEntry entry) {}
  
  public void putDirectory(Node node)
  {
    putDirectory((DirectoryEntry)node);
  }
  
  public void putFile(Node node)
  {
    putFile((FileEntry)node);
  }
  
  public Node getDirectory(RepoPath path, boolean create)
  {
    return findDirectory(path, create);
  }
}
