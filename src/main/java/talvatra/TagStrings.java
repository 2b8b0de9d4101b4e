/*
 * Fixed English labels, titles and messages for the tag and branch dialogs and actions, with
 * helpers that add an ellipsis to titles and choose between tag and branch wording.
 */
package talvatra;

public final class TagStrings {
  public static String getNameLabel() {
    return "Name";
  }

  public static String getLocationLabel() {
    return "Location";
  }

  /**
   * For ("release-1", true) this builds "Created branch release-1."; a null name is appended by
   * StringBuilder as "null".
   */
  public static String createCommitMessage(String tagName, boolean isBranch) {
    final StringBuilder builder = new StringBuilder();
    builder.append("Created ");
    if (isBranch) {
      builder.append("branch");
    } else {
      builder.append("tag");
    }
    builder.append(' ').append(tagName).append('.');
    return builder.toString();
  }

  public static String getLocalizedTitle() {
    // getTitle and getAddTagTitle return the same text, so this is "Add Tag" with the ellipsis
    // that UiStrings2 appends.
    return UiStrings2.appendEllipsis(getTitle());
  }

  public static String getTitle() {
    return getAddTagTitle();
  }

  public static String getTagDescription() {
    return "Tag the local working copy within the repository.";
  }

  public static String getAddTagTitle() {
    return "Add Tag";
  }

  public static String getLocalizedBranchTitle() {
    // Same pattern as the tag title: "Add Branch" with the ellipsis appended.
    return UiStrings2.appendEllipsis(getBranchTitle());
  }

  public static String getBranchTitle() {
    return getAddBranchTitle();
  }

  public static String getBranchDescription() {
    return "Create a branch based on the local working copy within the repository.";
  }

  public static String getAddBranchTitle() {
    return "Add Branch";
  }

  public static String getExistingActionLabel(final boolean branch) {
    // The branch flag switches the wording between branch and tag.
    if (branch) {
      return "If branch already exists";
    }
    return "If tag already exists";
  }

  public static String getAbortLabel() {
    return "Abort";
  }

  public static String getReplaceLabel() {
    return "Replace existing one";
  }

  public static String getSourceLabel() {
    return "Source";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }

  public static String getWorkingCopyLabel() {
    return "Working Copy";
  }

  public static String getRepositoryRevisionLabel() {
    return "Repository Revision ('Server-side tag')";
  }
}
