package talvatra;

import com.miratra.app.gui.ResourceCache;

/**
 * The tool bar's options command: opens the dialog that arranges the tool bar's buttons among the
 * commands registered for it.
 */
public final class OptionsCommand {
  public static final ActionKey ID = ToolBarBuilder.KEY;

  /**
   * Each run of the action opens a new dialog over the commands' current descriptions.
   */
  public static Action create(final AbstractToolBarBuilder commands, final ToolBarStructure settings, final String toolBarId, final ToolBarStyle style, final ResourceCache images, final DialogHost dialogHost) {
    final Action action = new Action("Customize Toolbar...") {
      protected void execute() {
        new ToolbarCustomizeDialog(settings, commands.describeCommands(), dialogHost).open(new PrimaryChoiceListener() {
          protected void onPrimary() {
            // The text placement reaches the live tool bar style only when the primary choice is
            // taken.
            style.setTextBelowIcon(settings.getTextBelowIcon());
          }
        });
      }
    };
    return action;
  }
}
