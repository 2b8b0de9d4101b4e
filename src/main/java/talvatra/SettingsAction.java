package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the file compare settings of the supplied compare settings, and writes them back on OK.
 */
public final class SettingsAction extends Action {
  private final MergePanel context;
  private final Supplier settings;
  private final DialogHost host;

  private SettingsAction(MergePanel context, Supplier settings, DialogHost host) {
    this.context = context;
    this.settings = settings;
    this.host = host;
  }

  @NotNull
  public static Action create(@NotNull MergePanel context, @NotNull Supplier settings, @NotNull DialogHost host) {
    SettingsAction action = new SettingsAction(context, settings, host);
    // finishInit runs only after construction, once every field is set.
    action.finishInit();
    return action;
  }

  @Override
  protected void execute() {
    final CompareSettings compareSettings = (CompareSettings)settings.get();
    final FileCompareSettingsPage page = new FileCompareSettingsPage(new EditorSettings(), 4);
    new ExtendedDialog(268437616, page.getTitle(), null, host) {
      @NotNull
      @Override
      protected Control createContent(@NotNull Composite parent) {
        Control control = page.createControl(parent);
        // Settings are loaded after the control exists, since loading fills the page's widgets.
        page.loadSettings(compareSettings);
        return control;
      }

      @Override
      protected void onFinish() {
        // Only a finished dialog writes the page back into the supplied settings object.
        page.saveSettings(compareSettings);
      }
    }.open(DialogResultHandler.NO_OP);
    // Focus goes back to the merge panel afterwards.
    context.focus();
  }
}
