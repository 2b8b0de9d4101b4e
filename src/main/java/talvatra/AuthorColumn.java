/*
 * Text column, headed by the path label, that shows each anchor entry's URL as formatted by a
 * RepositoryUrlFormatter.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthorColumn extends TextColumn {

  private final RepositoryUrlFormatter lookup;

  public AuthorColumn(@NotNull RepositoryUrlFormatter lookup) {
    super(LogStrings.getPathLabel());

    this.lookup = lookup;
  }

  /**
   * Null when the entry has no anchor URL; otherwise the formatter's label.
   */
  @Nullable
  public String getAuthor(@NotNull AnchorProvider z) {
    RepositoryUrl path = z.getAnchorUrl();
    return path != null
           ? lookup.getLabel(path)
           : null;
  }

  @Nullable
  @Override
  public String getText(Object element) {
    return this.getAuthor((AnchorProvider) element);
  }
}
