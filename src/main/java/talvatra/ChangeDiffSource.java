/*
 * Builds the comparison preview for one change entry. It asks the change model for the left and
 * right content sources, resolves both through the string provider, and compares them with a size
 * limit of 512 * 1024 = 524,288.
 */
package talvatra;

import java.io.IOException;

final class ChangeDiffSource implements PreviewSource {
  private final ChangeEntry change;
  private final StringProvider contentFactory;
  private final SessionRepositoryProvider context;
  private final ChangeModel model;

  public ChangeDiffSource(ChangeEntry change, StringProvider contentFactory, SessionRepositoryProvider context, ChangeModel model) {
    this.change = change;
    this.contentFactory = contentFactory;
    this.context = context;
    this.model = model;
  }

  public RepoPath getPreview() {
    return this.change.getEntry();
  }

  @Override
  public PreviewResult load(ApplyOptions options) throws IOException, Preconditions {
    final EncodedContentSource resourceA = this.model.getLeftSource(this.change, this.context);
    final EncodedContentSource resourceB = this.model.getRightSource(this.change, this.context);
    final FileComparison comparison = FileComparison.create(
      this.contentFactory.resolve(resourceA),
      this.contentFactory.resolve(resourceB),
      resourceA, resourceB, new SizeLimit(512 * 1024), options);
    // Both status values are NONE, whatever the comparison finds.
    return new PreviewResult(comparison, ItemStatus.NONE, ItemStatus.NONE);
  }
}
