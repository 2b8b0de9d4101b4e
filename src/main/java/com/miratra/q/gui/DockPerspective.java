/*
 * Base for a docking workspace. Subclasses register dockable controls through addControl.
 * restoreLayout then rebuilds the arrangement from the string held in a LayoutStore, or from the
 * subclass default, and save writes the current arrangement back as a string. A DockManager built
 * on the holder composite owns the controls and the layout; this class only decides which layout
 * to hand it.
 */
package com.miratra.q.gui;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ActivateViewAction;
import com.miratra.app.gui.DockManager;
import com.miratra.app.gui.DockableControl;
import talvatra.Action;
import talvatra.DockLayoutCodec;
import talvatra.LayoutContainer;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

public abstract class DockPerspective {

  private static final Logger3 logger = LoggerFactory3.getLogger("q.dock.perspective");

  private final DockManager dockManager;
  private final LayoutStore layoutStore;

  @NotNull
  protected abstract LayoutContainer createDefaultLayout();

  protected DockPerspective(@NotNull Composite holder, @NotNull LayoutStore layoutStore) {
    this.layoutStore = layoutStore;
    this.dockManager = new DockManager(holder);
  }

  public final void addControl(@NotNull DockableControl control) {
    dockManager.addControl(control);
  }

  public final void restoreLayout() {
    LayoutContainer layout = null;

    String str = layoutStore.getStoredLayout();
    // A null stored string means nothing was saved, so the default layout is used.
    if (str != null) {
      try {
        layout = DockLayoutCodec.parse(str);
        layout.validate();
      }
      catch (IOException e) {
        // Parse or validation failure is logged and falls through to the default layout instead of
        // propagating.
        logger.error("Could not parse layout '" + str + "'", e);
        layout = null;
      }
    }

    // A parsed layout that hasAllControls rejects is replaced by the default, so controls should
    // be added before restoreLayout runs.
    if (layout == null || !dockManager.hasAllControls(layout)) {
      layout = createDefaultLayout();
    }

    setLayout(layout);
  }

  protected void setLayout(LayoutContainer layout) {
    dockManager.setLayout(layout);
  }

  public final Composite getComposite() {
    return dockManager.getRootFolder();
  }

  public final void save() {
    // refreshSizes runs before getLayout so that whatever it updates is included in the serialized
    // string.
    dockManager.refreshSizes();
    layoutStore.setStoredLayout(DockLayoutCodec.serialize(dockManager.getLayout()));
  }

  public final Action createActivateAction(@NotNull String viewId) {
    return new ActivateViewAction(viewId, dockManager);
  }
}
