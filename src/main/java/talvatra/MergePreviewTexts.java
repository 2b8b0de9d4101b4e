package talvatra;

/**
 * Fixed English texts for the merge preview. Each method returns a constant, apart from
 * mergePreviewTitle.
 */
public final class MergePreviewTexts {
  public static String performMergeLabel() {
    return "Perform Merge";
  }

  public static String mergeLabel() {
    return "Merge";
  }

  public static String performMergeDescription() {
    return "Perform the merge actually.";
  }

  /**
   * The name is appended as given, so a null name produces "Merge Preview for null".
   */
  public static String mergePreviewTitle(String name) {
    return "Merge Preview for " + name;
  }

  public static String defaultMergeDescription() {
    return "Process by default SVN merge";
  }

  public static String skipFileLabel() {
    return "Skip file";
  }

  public static String applySourceChangesLabel() {
    return "Apply source changes to";
  }

  public static String copySourceFileLabel() {
    return "Copy source file to";
  }

  public static String copyFromLabel() {
    return "and set 'copy-from' to";
  }

  public static String mergeSourceWithLabel() {
    return "Merge source changes with";
  }

  public static String toLabel() {
    return "to";
  }

  public static String mergeResolutionsTitle() {
    return "xMerge Resolutions";
  }
}
