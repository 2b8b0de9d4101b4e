package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One revision of a ref in the transactions tree, with its changed paths as ChangedPathNode children.
 */
public class EntryNode implements RevisionPropertiesSource {
  /**
   * Returns null when a filter is given and no changed path lies under it.
   */
  @Nullable
  public static EntryNode fromProperties(@NotNull RevisionProperties properties, @NotNull RevisionRef ref,
                                         @Nullable RepositoryUrl filter, @Nullable LayoutRegistry layouts) {
    // The copy URL, when set, is used instead of the revision URL for the node and for its layout
    // lookup.
    RepositoryUrl url = properties.getCopyUrl() != null ? properties.getCopyUrl() : properties.getUrl();
    LayoutLocation location = null;
    // The location stays null without layouts, without a URL, or when no layout or matcher is
    // found for the URL.
    if (layouts != null && url != null) {
      TagBranchLayout layout = layouts.findLayout(url, false);
      LayoutPaths matcher = layout != null ? layout.getMatcher() : null;
      location = matcher != null ? matcher.classify(url) : null;
    }

    EntryNode node = new EntryNode(properties, ref, url, location);
    for (Iterator i = properties.getChangedPaths().iterator(); i.hasNext(); ) {
      MergeRecord record = (MergeRecord)i.next();
      // Without a filter every changed path becomes a child; with one, only paths under the filter
      // do.
      if (filter == null || filter.isAncestorOf(record.getUrl())) {
        node.children.add(new ChangedPathNode(node, record, filter));
      }
    }
    // Only a filtered node is dropped; without a filter a revision with no changed paths is still
    // returned.
    if (filter != null && node.children.isEmpty()) {
      return null;
    }
    return node;
  }

  private final RevisionProperties properties;
  private final RevisionRef ref;
  private final RepositoryUrl url;
  private final LayoutLocation layoutLocation;
  private final List children = new ArrayList();

  private EntryNode(RevisionProperties properties, RevisionRef ref, RepositoryUrl url, LayoutLocation layoutLocation) {
    this.properties = properties;
    this.ref = ref;
    this.url = url;
    this.layoutLocation = layoutLocation;
  }

  public long getRevision() {
    return properties.getRevision();
  }

  public RevisionProperties getRevisionInfo() {
    return properties;
  }

  public RepositoryUrl getUrl() {
    return url;
  }

  public RepositoryUrl getPath() {
    return url;
  }

  public RepositoryUrl getKey() {
    return url;
  }

  /**
   * Unlike getUrl, always the revision's own URL, never the copy URL.
   */
  public RepositoryUrl getRepoPath() {
    return properties.getUrl();
  }

  @NotNull
  public List getChildren() {
    // Read-only view; children are added only while fromProperties builds the node.
    return Collections.unmodifiableList(children);
  }

  public int getItemCount() {
    return children.size();
  }

  /**
   * Milliseconds since the epoch; 0 when the revision has no date.
   */
  public long getDate() {
    return properties.getDate() != null ? properties.getDate().getTime() : 0;
  }

  public long getTimestamp() {
    return getDate();
  }

  public RevisionRef getRef() {
    return ref;
  }

  public RevisionRef getRevisionRef() {
    return ref;
  }

  public RevisionRef getFileInfo() {
    return ref;
  }

  public String getName() {
    return properties.getAuthor();
  }

  @NotNull
  public String getNodeName() {
    return properties.getMessage();
  }

  @Nullable
  public RepoPath getSubPath() {
    return ref.getPath();
  }

  @Nullable
  public LayoutLocation getLayoutLocation() {
    return layoutLocation;
  }

  @Nullable
  public Object getAttachment() {
    return layoutLocation;
  }
}
