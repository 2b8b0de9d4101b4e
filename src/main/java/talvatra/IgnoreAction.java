package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the names of the selected unversioned items to the svn:ignore property of their parent directory.
 */
public final class IgnoreAction extends SingleSelectionAction
{
  public static IgnoreAction create(@NotNull ActionSelectionContext actionContext, File configDirectory, @NotNull ViewContext context)
  {
    return new IgnoreAction(actionContext, context);
  }

  private IgnoreAction(ActionSelectionContext actionContext, ViewContext context)
  {
    super(actionContext, context);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    return selection.containsOnly(EntryStatusKind.notVersioned);
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  { }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    // Linked, so commands run in the order parents first appear in the selection.
    final Map namesByParent = new LinkedHashMap();
    // Names are grouped by parent so each directory gets one command. Example: a/x, a/y and b/z
    // give two commands, a with [x, y] and b with [z].
    for (Iterator it = ModelUtils.getFiles(selection.getItems()).iterator(); it.hasNext();)
    {
      final RepositoryLocation location = (RepositoryLocation)it.next();
      final RepositoryLocation parent = location.getParent(true);
      // Parents that are equal as map keys share one list, so one command per directory.
      List names = (List)namesByParent.get(parent);
      if (names == null)
      {
        names = new ArrayList();
        namesByParent.put(parent, names);
      }
      names.add(location.getFileName());
    }
    for (Iterator it = namesByParent.entrySet().iterator(); it.hasNext();)
    {
      final Map.Entry entry = (Map.Entry)it.next();
      CommandExecution.execute(this.context, new IgnoredNames((RepositoryLocation)entry.getKey(), (List)entry.getValue()), ViewSpec.create("Ignore"));
    }
  }
}
