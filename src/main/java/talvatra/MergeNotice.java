package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the svn:mergeinfo property of a location and opens the merge-info editor on its value.
 * buildResult accepts an empty property list, which gives a null value, or exactly one property
 * named svn:mergeinfo, and wraps that value with the location in an ActionCallback. For any other
 * property list it returns null. openEditor starts a MergeInfoEditor on the given value and passes
 * its outcome to SetMergeInfoAction.
 */
final class MergeNotice extends PropertyReader
{
  final ViewContext viewContext;

  public MergeNotice (@NotNull RepositoryLocation location, ViewContext context)
  {
    super (location, "svn:mergeinfo");
    this.viewContext = context;
  }

  @Override
  @Nullable
  protected ResourceConsumer buildResult (@NotNull RepositoryLocation location, @NotNull List properties, @NotNull Repository repository)
  {
    final String mergeInfo;
    if (properties.isEmpty ())
    {
      mergeInfo = null;
    }
    else if (properties.size () == 1 && ((SvnProperty)properties.get (0)).getName ().equals ("svn:mergeinfo"))
    {
      mergeInfo = ((SvnProperty)properties.get (0)).getTextValue ();
    }
    else
    {
      // Two properties, or one property with another name, produce no callback at all.
      return null;
    }

    return new ActionCallback (this, mergeInfo, location);
  }

  void openEditor (@Nullable String aValue, RepositoryLocation location, DialogHost dialogs)
  {
    // The editor's text starts from aValue; it opens with SetMergeInfoAction as its result handler.
    final MergeInfoEditor editor = new MergeInfoEditor (aValue, dialogs);
    editor.open (new SetMergeInfoAction (this, editor, location));
  }
}
