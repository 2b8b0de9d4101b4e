/*
 * Opens a project-defaults dialog. A settings-type registry is built from the store's config root
 * and handed to the dialog with the store's current defaults, the progress sink and the listener.
 * A save task wrapping this action is passed to the dialog's show call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class BackgroundLoadTask extends Action {
  /**
   * A one-slot array is passed to the dialog by reference, so any string the dialog stores in slot
   * 0 stays visible through this field.
   */
  private final String[] resultHolder = new String[1];
  final ProjectStore client;
  final DialogHost listener;
  private final ControlFactory progressSink;

  public BackgroundLoadTask(@NotNull ProjectStore client, ControlFactory progressSink, @NotNull DialogHost listener) {
    super();
    this.client = client;
    this.listener = listener;
    this.progressSink = progressSink;
  }

  @Override
  protected void execute() {
    SettingsTypeRegistry registry = ProjectSettings.createRegistry(this.client.getConfigRoot());
    ProjectDefaultsDialog dialog = new ProjectDefaultsDialog(registry, this.client.getOptions().getDefaults(), this.progressSink, this.resultHolder, this.listener);
    dialog.show(new DefaultsSaveTask(this));
  }
}
