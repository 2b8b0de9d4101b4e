package talvatra;

class NodeKeyProvider extends TextProvider {
  final TransactionView owner;

  NodeKeyProvider(TransactionView owner) {
    this.owner = owner;
  }

  @Override
  protected MatcherFactory createMatcher() {
    DelegatingMatcherFactory factory = new DelegatingMatcherFactory(new WildcardMatcher(this));
    if (factory == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return factory;
    }
  }

  protected String buildKey(ValueTreeNode node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    Object userObject = node.getValue();
    if (!(userObject instanceof EntryNode)) {
      return null;
    }

    EntryNode entry = (EntryNode)userObject;
    return String.valueOf(entry.getPath()) + '\u0000' + entry.getRevision();
  }

  @Override
  protected String getText(Object element) {
    return this.buildKey((ValueTreeNode)element);
  }
}
