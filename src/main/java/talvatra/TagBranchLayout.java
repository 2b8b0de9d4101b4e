package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagBranchLayout implements Visitor
{
  private RepositoryUrl root;

  private RepoPath trunkPath;

  private final List branchPathPatterns = new ArrayList();

  private final List tagPathPatterns = new ArrayList();

  /**
   * Built lazily by getMatcher; every setter and visit(ReadableSettings) resets it to null.
   */
  private LayoutPaths cachedMatcher;

  @NotNull
  public static TagBranchLayout copy(@NotNull TagBranchLayout source)
  {
    // The cached matcher is not copied, so the copy builds its own on first use.
    TagBranchLayout target = new TagBranchLayout();
    target.root = source.root;
    target.trunkPath = source.trunkPath;
    CollectionUtils.replaceContents(target.branchPathPatterns, source.branchPathPatterns);
    CollectionUtils.replaceContents(target.tagPathPatterns, source.tagPathPatterns);
    return target;
  }

  /**
   * Compares the root, the trunk and both pattern lists element by element in order; the cached
   * matcher plays no part.
   */
  public static boolean isSameLayout(TagBranchLayout layout1, TagBranchLayout layout2)
  {
    if (layout1 == layout2)
      return true;

    if (layout1 == null || layout2 == null)
      return false;

    return CompareUtils.equal(layout1.root, layout2.root) &&
           CompareUtils.equal(layout1.trunkPath, layout2.trunkPath) &&
           listsEqual(layout1.branchPathPatterns, layout2.branchPathPatterns) &&
           listsEqual(layout1.tagPathPatterns, layout2.tagPathPatterns);
  }

  public static TagBranchLayout ofRoot(RepositoryUrl root)
  {
    return createLayout(root, "trunk", "branches", "tags");
  }

  public static TagBranchLayout createEmpty()
  {
    return new TagBranchLayout();
  }

  private TagBranchLayout()
  {
  }

  public RepositoryUrl getRoot()
  {
    return root;
  }

  public void setRoot(@NotNull RepositoryUrl root)
  {
    this.root = root;
    this.cachedMatcher = null;
  }

  @Nullable
  public RepoPath getTrunkPath()
  {
    return trunkPath;
  }

  public void setTrunkPath(@Nullable RepoPath trunkPath)
  {
    this.trunkPath = trunkPath;
    this.cachedMatcher = null;
  }

  public List getBranchPathPatterns()
  {
    // Returns the internal list, so edits made through it do not reset cachedMatcher the way
    // setBranchPathPatterns does.
    return branchPathPatterns;
  }

  public void setBranchPathPatterns(List patterns)
  {
    CollectionUtils.replaceContents(this.branchPathPatterns, patterns);
    this.cachedMatcher = null;
  }

  public List getTagPathPatterns()
  {
    return tagPathPatterns;
  }

  public void setTagPathPatterns(List patterns)
  {
    CollectionUtils.replaceContents(tagPathPatterns, patterns);
    cachedMatcher = null;
  }

  @Nullable
  public LayoutPaths getMatcher()
  {
    // With the trunk missing or either list empty, the matcher stays null and is tried again on
    // each call.
    if (cachedMatcher == null)
      if (trunkPath != null && branchPathPatterns.size() > 0 && tagPathPatterns.size() > 0)
      {
        cachedMatcher = LayoutPaths.fromLayout(this);
      }

    return cachedMatcher;
  }

  public boolean hasLayout()
  {
    // Uses the same completeness test as getMatcher and visit(WritableSettings).
    return trunkPath != null && branchPathPatterns.size() >= 1 && tagPathPatterns.size() >= 1;
  }

  private static boolean listsEqual(List list1, List list2)
  {
    // Order matters: the same elements in a different order are unequal.
    if (list1.size() != list2.size())
      return false;

    for (int i = 0; i < list1.size(); ++i)
      if (!CompareUtils.equal(list1.get(i), list2.get(i)))
        return false;

    return true;
  }

  private static void loadPathPatterns(ReadableSettings settings, String key, String fallbackKey, List target)
  {
    List loaded = PathUtils.mutableCopy(settings.getStringCollection(key, PathUtils.toStringList(target)));
    if (loaded.isEmpty())
    {
      String fallbackPath = settings.getString(fallbackKey, (String) null);
      RepoPath fallback = fallbackPath != null ? RepoPath.of(fallbackPath) : null;
      if (fallback != null)
        loaded.add(RepoPath.of(fallback.getPath() + "/*"));
    }

    // The target is replaced only after loaded is built, because the default above is read from
    // it.
    target.clear();
    target.addAll(loaded);
  }

  private static TagBranchLayout createLayout(RepositoryUrl root, String trunk, String branches, String tags)
  {
    TagBranchLayout layout = new TagBranchLayout();
    layout.setRoot(root);
    layout.setTrunkPath(RepoPath.of(trunk));
    layout.setBranchPathPatterns(Collections.singletonList(RepoPath.of(branches + "/*")));
    layout.setTagPathPatterns(Collections.singletonList(RepoPath.of(tags + "/*")));
    return layout;
  }

  @Override
  public void visit(@NotNull WritableSettings settings)
  {
    SvnValueConverters.setUrl(settings, "root", root);
    // An incomplete layout saves only its root, so reading it back leaves the trunk and patterns
    // at the reader's current values unless the fallback keys supply patterns.
    if (trunkPath != null && branchPathPatterns.size() > 0 && tagPathPatterns.size() > 0)
    {
      SvnValueConverters.setPath(settings, "trunkPath", trunkPath);

      settings.setStringCollection("branchPathPatterns", PathUtils.toStringList(branchPathPatterns));
      settings.setStringCollection("tagPathPatterns", PathUtils.toStringList(tagPathPatterns));
    }
  }

  @Override
  public void visit(@NotNull ReadableSettings settings) throws SettingsException
  {
    // Current values serve as defaults when a key is absent.
    root = SvnValueConverters.getUrl(settings, "root", root);
    trunkPath = SvnValueConverters.getPath(settings, "trunkPath", trunkPath);

    loadPathPatterns(settings, "branchPathPatterns", "branchPath", branchPathPatterns);
    loadPathPatterns(settings, "tagPathPatterns", "tagPath", tagPathPatterns);

    // Cleared because the fields above may have changed.
    cachedMatcher = null;
  }
}
