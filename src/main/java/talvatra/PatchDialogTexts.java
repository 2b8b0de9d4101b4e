/*
 * Fixed English texts for the create-patch dialogs: titles, captions, descriptions and field
 * labels. Each caption is its matching title with an ellipsis appended by UiStrings2, so changing
 * a title also changes its caption. The from and to path and revision labels use the same words;
 * only the from and to field labels tell the two sides apart. The create-patch title and the
 * button label are separate methods with equal text, so either can change on its own.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PatchDialogTexts {
  @NotNull
  public static String getCreatePatchCaption() {
    return UiStrings2.appendEllipsis(getCreatePatchTitle());
  }

  @NotNull
  public static String getCreatePatchDescription() {
    return "Creates a file containing the changes in the working copy.";
  }

  @NotNull
  public static String getCreatePatchBetweenUrlsCaption() {
    return UiStrings2.appendEllipsis(getCreatePatchBetweenUrlsTitle());
  }


  @NotNull
  public static String getCreatePatchBetweenUrlsDescription() {
    return "Creates a file containing the changes between two repository locations.";
  }
  
  @NotNull
  public static String getCreatePatchTitle() {
    return "Create Patch";
  }

  @NotNull
  public static String getIgnoreAncestryLabel() {
    return "Ignore ancestry";
  }

  @NotNull
  public static String getRepositoryLabel() {
    return "Repository";
  }

  @NotNull
  public static String getFromPathLabel() {
    return "Path";
  }

  @NotNull
  public static String getFromRevisionLabel() {
    return "Revision";
  }

  @NotNull
  public static String getToPathLabel() {
    return "Path";
  }

  @NotNull
  public static String getToRevisionLabel() {
    return "Revision";
  }

  @NotNull
  public static String getOutputFileLabel() {
    return "Output File";
  }

  @NotNull
  public static String getCreatePatchBetweenUrlsTitle() {
    return "Create Patch between URLs";
  }

  @NotNull
  public static String getFromFieldLabel() {
    return "From (Starting path and revision)";
  }

  @NotNull
  public static String getToFieldLabel() {
    return "To (Ending path and revision)";
  }

  /**
   * Heading for the whitespace choice; PatchOptionsPanel offers the next three labels as its
   * options.
   */
  @NotNull
  public static String getWhitespaceLabel() {
    return "For Whitespaces";
  }

  @NotNull
  public static String getNoSpecialHandlingLabel() {
    return "No special handling";
  }

  @NotNull
  public static String getIgnoreAmountLabel() {
    return "Ignore changes in the amount";
  }

  @NotNull
  public static String getIgnoreAllLabel() {
    return "Ignore them completely";
  }

  /**
   * Text of the EOL-style checkbox in PatchOptionsPanel.
   */
  @NotNull
  public static String getIgnoreEolLabel() {
    return "Ignore changes in EOL-Style";
  }

  @NotNull
  public static String getCreatePatchButtonLabel() {
    return "Create Patch";
  }
}
