/*
 * Text column showing, for each ExternalCompareSettings element, the external tool's parameters
 * when external or binary compare is on, and null text otherwise.
 */
package talvatra;

class EntryLabelProvider extends TextColumn {
  final DiffView owner;

  EntryLabelProvider(DiffView owner, String label) {
    super(label);
    this.owner = owner;
  }

  public String describeEntry(ExternalCompareSettings s) {
    if (s == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return (s.isExternalCompare() || s.isBinaryCompare())
        ? s.getExternalCompareTool().getParameters() : null;
  }

  @Override
  public String getText(Object element) {
    // Every element must be an ExternalCompareSettings; a null element makes describeEntry throw.
    return describeEntry((ExternalCompareSettings) element);
  }
}
