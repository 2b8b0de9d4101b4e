package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

/**
 * Dialog with a text field for editing merge-info text. Whenever the form context validates the
 * field, the text, with its line separators normalized to \n, must parse with SVNMergeInfoUtil; if
 * it does not, a DialogException carries the parser's message. cancel2 stores the normalized text,
 * and callers read it through getMergeInfo, which returns null until then.
 */
final class MergeInfoEditor extends ExtendedDialog implements DialogListener2
{
  private final String propertyName;
  /**
   * The text field created by createContent, and null before that; validate accepts only this
   * field as its source.
   */
  private PlainTextField dialog;

  private String mergeInfo;

  public MergeInfoEditor (String propertyName, @NotNull DialogHost dialogs)
  {
    super (2160, MergeInfoTexts.getAdvancedUserTitle (), MergeInfoTexts.getWarningMessage (), dialogs);

    this.propertyName = propertyName;

    setTitle (MergeInfoTexts.getEditActionName ());
  }

  @Override
  public void validate (@NotNull AbstractEditor source) throws DialogException
  {
    Diagnostics.check (source == dialog);
    final String text = readEditedText ();
    // A null text skips parsing and passes validation.
    if (text == null)
      return;

    try
    {
      // Only whether parsing succeeds matters; the parsed result is discarded.
      SVNMergeInfoUtil.parseMergeInfo (new StringBuffer (text), null);
    }
    catch (SVNException e)
    {
      throw new DialogException ("The merge-info could not be parsed successfully. Details: " + e.getMessage ());
    }
  }

  @NotNull
  @Override
  protected Control createContent (@NotNull Composite parent)
  {
    dialog = new PlainTextField (null, true, parent);
    dialog.setSize (new Point (400, 200));
    // The field starts with the text passed to the constructor as propertyName; MergeNotice passes
    // the current merge-info value there.
    dialog.setText (propertyName);
    getFormContext ().register (dialog, this);
    return dialog.getControl ();
  }

  @Override
  protected void cancel2 ()
  {
    // The text is read before the base implementation is called, so getMergeInfo returns what the
    // field held at that moment.
    mergeInfo = readEditedText ();
    super.cancel2 ();
  }

  @Nullable
  public String getMergeInfo ()
  {
    return mergeInfo;
  }

  private String readEditedText ()
  {
    // normalize line separators to '\n'
    final String text = dialog.getText ();
    // replaceAll treats the separator as a regular expression. With a \r\n separator, "a\r\nb"
    // becomes "a\nb".
    return text != null
      ? text.replaceAll (SystemProperties.lineSeparator, "\n")
      : null;
  }
}
