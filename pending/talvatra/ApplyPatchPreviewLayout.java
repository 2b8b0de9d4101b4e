package talvatra;

import com.miratra.app.gui.LayoutPanel;
import com.miratra.app.gui.LayoutStore;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ApplyPatchPreviewLayout extends LayoutPanel
{
  final ChangeView page;

  ApplyPatchPreviewLayout (ChangeView view, Composite parent, LayoutStore settings)
  {
    // Set before the super call, so page is available if the base constructor already calls
    // applyDescription.
    page = view;
    super (parent, settings);
  }

  @NotNull
  @Override
  protected LayoutDescription createDescription ()
  {
    final LayoutDescription root = LayoutFactory.create ();
    // Problems pane at the top level; directories and files share a nested group.
    root.add ("problems", 3, 2, true);

    final LayoutDescription main = new LayoutDescription ();
    main.add ("directories", 1, 3, true);
    main.add ("files", 3, 2, true);
    root.addChild (main);

    return root;
  }

  @Override
  protected void applyDescription (LayoutDescription layout)
  {
    // Hides the problems pane when there are no unpatchable entries.
    LayoutFactory.find ("problems", layout).setVisible (page.patchFiles.size () > 0);
    super.applyDescription (layout);
  }
}
