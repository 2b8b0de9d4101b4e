package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Labels rows by name; an object that is not a NamedRevision throws ClassCastException in the cast.
 */
class BranchNameFormatter implements ContextMenuSource {
  final BranchListTab owner;

  BranchNameFormatter(BranchListTab owner, boolean wildcards) {
    this.owner = owner;
  }

  public String getLabel(@NotNull NamedRevision element) {
    if (element == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return element.getName();
  }

  @Override
  public String getLabel(Object o) {
    return getLabel((NamedRevision)o);
  }
}
