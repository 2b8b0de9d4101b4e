/*
 * Fixed English strings for the apply-patch dialogs and columns. Some are derived from others: the
 * category equals the patch name, and the label is the title with an ellipsis added by UiStrings2.
 */
package talvatra;

import org.jetbrains.annotations.Nls;

public final class PatchDialogTitles
{
  public static String getPatchName ()
  {
    return "Patch";
  }

  @Nls
  public static String getApplyPatchTitle ()
  {
    return "Apply Patch";
  }

  @Nls
  public static String getApplyPatchLabel ()
  {
    return UiStrings2.appendEllipsis (getApplyPatchTitle ());
  }

  @Nls
  public static String getApplyPatchDescription ()
  {
    return "Apply patch to current working copy.";
  }

  @Nls
  public static String getPatchCategory ()
  {
    return getPatchName ();
  }

  @Nls
  public static String getConfiguredApplyPatchDescription ()
  {
    return "Apply patch as configured.";
  }

  @Nls
  public static String getPathColumnTitle ()
  {
    return "Path";
  }

  @Nls
  public static String getProblemColumnTitle ()
  {
    return "Problem";
  }

  @Nls
  public static String getPreviewTitle (@Nls String patchName)
  {
    // getPreviewTitle("/tmp/a.diff") returns "Apply Patch Preview for /tmp/a.diff".
    return "Apply Patch Preview" + " for " + patchName;
  }
}
