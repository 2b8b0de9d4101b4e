package talvatra;

/**
 * The folder of one source below a log tree folder, named after its source.
 */
final class SourceFolder extends CachedRevisionTree {
  SourceFolder(TransactionRoot root) {
    super(root);
  }

  public String toString() {
    return getRoot().getSource().getName();
  }
}
