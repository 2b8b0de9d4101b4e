/*
 * Split layout for the apply-patch preview window. createLayoutInfo builds the default arrangement
 * of the problems, directories and files panes. applyLayoutInfo removes the problems pane from
 * whatever layout it receives, stored or default, whenever the owning ChangeView has no
 * patchFiles, and then hands that layout to the base class.
 */
package talvatra;

import com.miratra.app.gui.SplitLayout;
import com.miratra.q.gui.LayoutStore;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ApplyPatchPreviewLayout extends SplitLayout
{
  final ChangeView page;

  ApplyPatchPreviewLayout (ChangeView view, Composite parent, LayoutStore settings)
  {
    // The layout is applied only by restoreLayout, after page is set here.
    super (parent, settings);
    page = view;
  }

  @NotNull
  @Override
  protected LayoutContainer createLayoutInfo ()
  {
    final LayoutContainer root = LayoutUtils.newLayout ();
    root.placeItem ("problems", 3, 2, true);

    final LayoutContainer main = new LayoutContainer ();
    main.placeItem ("directories", 1, 3, true);
    main.placeItem ("files", 3, 2, true);
    root.addContainer (main);

    return root;
  }

  @Override
  protected void applyLayoutInfo (@NotNull LayoutContainer layout)
  {
    final java.util.Set ids = new java.util.HashSet ();
    layout.collectIds (ids);
    // The id check keeps findItem from being asked for a pane the layout does not hold. ChangeView
    // adds the problems panel only when patchFiles is non-empty, so the arrangement must not place
    // that pane otherwise.
    if (page.patchFiles.size () == 0 && ids.contains ("problems"))
    {
      final LayoutItem problems = LayoutUtils.findItem ("problems", layout);
      problems.getStack ().removeItem (problems);
      layout.normalize ();
    }
    super.applyLayoutInfo (layout);
  }
}
