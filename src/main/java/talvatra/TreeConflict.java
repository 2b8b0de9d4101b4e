/*
 * Turns the tree conflict part of a ConflictInfo into an immutable value. The value holds a target
 * URL with revision, an action kind, a directory flag, the library's readable description, and a
 * styled message built by describe. fromStatus returns null when there is no conflict info or no
 * tree conflict, and also when building the target URL throws SVNException. sameAs compares two
 * conflicts field by field, so a recomputed conflict can be matched against an earlier one.
 */
package talvatra;

import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.svn.status.ConflictInfo;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNConflictVersion;
import org.tmatesoft.svn.core.internal.wc.SVNTreeConflictUtil;
import org.tmatesoft.svn.core.wc.SVNConflictAction;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;

/**
 * Data related to a tree conflict status.
 */
public class TreeConflict {

  public static boolean sameAs(final TreeConflict a, final TreeConflict b) {
    // When both are non-null, all five fields must match.
    if (a != null && b != null) {
      return CompareUtils.equal(a.target, b.target)
        && CompareUtils.equal((Object)a.action, (Object)b.action)
        && a.directory == b.directory
        && CompareUtils.equal((Object)a.description, (Object)b.description)
        && CompareUtils.equal(a.message, b.message);
    }
    else {
      // Two nulls count as the same, while one null and one non-null do not.
      return a == null && b == null;
    }
  }

  public static TreeConflict fromStatus(final ConflictInfo conflictInfo) {
    if (conflictInfo == null)
      return null;
    // A conflict info that carries only text or property conflicts yields null here.
    final SVNTreeConflictDescription treeDescription = conflictInfo.getTreeConflict();
    if (treeDescription == null)
      return null;
    final String description = SVNTreeConflictUtil.getHumanReadableConflictDescription(treeDescription);
    final StyledTextBuilder message = describe(treeDescription);

    final SVNConflictVersion sourceLeftVersion = treeDescription.getSourceLeftVersion();
    final SVNConflictVersion sourceRightVersion = treeDescription.getSourceRightVersion();

    FixedUrlRevision fixedUrl;
    try {
      // The right source version is set first and is replaced whenever the left version has a
      // repository root. So the left version wins when both exist, and the target is null when
      // neither has a root.
      if (sourceRightVersion != null && sourceRightVersion.getRepositoryRoot() != null) {
        fixedUrl = new FixedUrlRevision(
          RepositoryUrl.fromUrl(sourceRightVersion.getRepositoryRoot()).withPath(RepoPath.of(sourceRightVersion.getPath())),
          sourceRightVersion.getPegRevision()
        );
      }
      else {
        fixedUrl = null;
      }
      if (sourceLeftVersion != null && sourceLeftVersion.getRepositoryRoot() != null) {
        fixedUrl = new FixedUrlRevision(
          RepositoryUrl.fromUrl(sourceLeftVersion.getRepositoryRoot()).withPath(RepoPath.of(sourceLeftVersion.getPath())),
          sourceLeftVersion.getPegRevision()
        );
      }
    }
    catch (SVNException exq) {
      // Any SVNException while building the URL drops the whole conflict, rather than keeping one
      // without a target.
      return null;
    }

    final SVNConflictAction action = treeDescription.getConflictAction();
    final ConflictKind conflictAction;
    // REPLACE is treated as an add. Any action not listed leaves the kind null.
    if (action == SVNConflictAction.ADD || action == SVNConflictAction.REPLACE) {
      conflictAction = ConflictKind.added;
    }
    else if (action == SVNConflictAction.EDIT) {
      conflictAction = ConflictKind.changed;
    }
    else if (action == SVNConflictAction.DELETE) {
      conflictAction = ConflictKind.deleted;
    }
    else {
      conflictAction = null;
    }
    // Only a directory node sets the flag, so files and other node kinds give false.
    final boolean isDirectory = treeDescription.getNodeKind() == SVNNodeKind.DIR;
    return new TreeConflict(fixedUrl, conflictAction, isDirectory, description, message);
  }

  @NotNull
  public static StyledTextBuilder describe(@NotNull final SVNTreeConflictDescription conflict) {
    final StyledTextBuilder message = new StyledTextBuilder();
    final SVNNodeKind nodeKind = conflict.getNodeKind();
    String what;
    if (nodeKind == SVNNodeKind.DIR)
      what = "directory";
    else if (nodeKind == SVNNodeKind.FILE)
      what = "file";
    else
      what = "entry";
    message.append("The '");
    message.append(conflict.getOperation().getName());
    message.append("'-operation failed to process ");
    // The path, the reason name and the action name go through appendUnstyled, while the fixed
    // wording goes through append.
    message.appendUnstyled(conflict.getPath().toString());
    message.append(" because locally the ");
    message.append(what);
    message.append(" is ");
    message.appendUnstyled(conflict.getConflictReason().getName());
    message.append(". In the repository someone has ");
    message.appendUnstyled(conflict.getConflictAction().getName());
    message.append(" the ");
    message.append(what);
    // The revision clause uses the right source version. fromStatus prefers the left version for
    // its target, so the two revisions can differ.
    if (conflict.getSourceRightVersion() != null) {
      message.append(" at revision ");
      message.append(String.valueOf(conflict.getSourceRightVersion().getPegRevision()));
    }
    message.append(".");
    return message;
  }

  private final FixedUrlRevision target;
  private final ConflictKind action;
  private final boolean directory;
  private final String description;
  private final StyledTextBuilder message;

  /**
   * Fields are stored as given. Target and action may be null, while description and message are
   * annotated non-null.
   */
  public TreeConflict(final FixedUrlRevision target, final ConflictKind action, final boolean directory, @NotNull final String description, @NotNull final StyledTextBuilder message) {
    this.target = target;
    this.action = action;
    this.directory = directory;
    this.description = description;
    this.message = message;
  }

  public FixedUrlRevision getTarget() {
    return target;
  }

  public ConflictKind getAction() {
    return action;
  }

  public boolean isDirectory() {
    return directory;
  }

  @NotNull
  public String getDescription() {
    // Throws IllegalStateException if the constructor was given null despite the annotation.
    final String result = description;
    if (result == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  @NotNull
  public StyledTextBuilder getMessage() {
    // Same guard as getDescription, applied to the message.
    final StyledTextBuilder result = message;
    if (result == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

}
