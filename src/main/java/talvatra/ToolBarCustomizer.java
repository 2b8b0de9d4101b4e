package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The command that lets the user arrange a window's tool bar; the arrangement is shared by all
 * windows of the kind and starts from the window's default layout.
 */
public final class ToolBarCustomizer {
  public static final ActionKey customizeCommand = ActionKey.of("customize-toolbar");

  public static Action createAction(@NotNull final SharedSettings current, @NotNull final ToolBarStructure defaultLayout, @NotNull final MenuItemRegistry actions, @NotNull final SharedSettings target, @NotNull final WindowBoundsMap bounds, @NotNull final DialogHost host) {
    return new Action("Customize Toolbar...") {
      protected void execute() {
        final ToolBarStructure stored = current.getToolBar();
        // A stored layout wins; defaultLayout is used only when none is stored.
        final ToolBarStructure structure = stored != null ? stored : defaultLayout;
        new ToolbarCustomizeDialog(structure, actions, host).open(new PrimaryChoiceListener() {
          protected void onPrimary() {
            // It is read from current and written to target, which may be different settings.
            target.setToolBar(structure);
          }
        });
      }
    };
  }
}
