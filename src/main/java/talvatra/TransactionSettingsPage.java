/*
 * Dialog page that edits a ProjectTreeSettings object across two tabs. The display tab stacks the
 * lock panel over the display-range panel, and the refresh tab holds the locations panel.
 * createContent builds the panels, and createContents binds the initial settings afterwards.
 * saveData copies the settings into the panels and loadData copies the panels back into the
 * settings, each splitting the settings the same way.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

final class TransactionSettingsPage extends BoundPage
{
  private final TransactionDisplayRangePanel options = new TransactionDisplayRangePanel();
  private final ProjectTreeSettings initialSettings;
  private final PanelContext context;
  /**
   * Created in createContent and null until then, so saving or loading must wait until the content
   * is built.
   */
  private LocationsSettingsPanel transactionPanel;
  private LockSettingsPanel lockPanel;

  public TransactionSettingsPage(ProjectTreeSettings initialSettings, @NotNull DialogHost dialogHost, PanelContext context)
  {
    super(268437600, dialogHost);
    this.initialSettings = initialSettings;
    this.context = context;
    setTitle("Transaction Settings");
  }

  protected void saveSettings(ProjectTreeSettings settings)
    throws InvalidFieldException
  {
    // The locations panel takes the whole settings, the lock panel takes the display settings, and
    // the range panel takes the display range. A field error thrown by one panel skips the steps
    // after it.
    this.transactionPanel.saveSettings(settings);
    this.lockPanel.saveSettings(settings.getDisplaySettings());
    this.options.save(settings.getDisplayRange());
  }

  protected void loadSettings(ProjectTreeSettings settings) {
    this.transactionPanel.loadSettings(settings);
    this.lockPanel.loadSettings(settings.getDisplaySettings());
    this.options.load(settings.getDisplayRange());
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent)
  {
TabFolder tabFolder = WidgetFactory.createTabFolder(parent);
    this.transactionPanel = new LocationsSettingsPanel(this.context);

    this.lockPanel = new LockSettingsPanel(this.context);
    Composite optionsTab = WidgetFactory.createTab(tabFolder, WatchedUrlsTexts.getDisplayLabel());
    layoutPanels(this.lockPanel, this.options, optionsTab);
    Composite urlTab = WidgetFactory.createTab(tabFolder, WatchedUrlsTexts.getRefreshLabel());
    this.transactionPanel.createControl(urlTab);
    return tabFolder;
  }

  @Override
  protected void createContents(@NotNull Shell shell)
  {
    super.createContents(shell);
    bind(this.initialSettings, ProjectTreeSettings.createRegistry());
  }

  private static Control layoutPanels(LockSettingsPanel lockPanel, TransactionDisplayRangePanel options, Composite parent)
  {
    Composite container = WidgetFactory.createComposite(parent);

    Control wc = lockPanel.createControl(container);
    Control it = options.createControl(container);

    // Both panels share one binding context, which is applied only after both have registered with
    // it.
    BindingContext bindings = BindingContext.create();
    lockPanel.bindTo(bindings);
    options.setDocument(bindings);
    bindings.apply();

    // One fixed column, with rows fixed, padding and resizable. The lock panel sits in row 0 and
    // the range panel in row 2, where it takes any extra height.
    GridBuilder layout = new GridBuilder(container);
    layout.addColumnFixed();

    layout.addRowFixed();
    layout.addDefaultRowPadding();
    layout.addRowResizable();

    layout.placeControl(wc, 0, 0);
    layout.placeControl(it, 2, 0);

    return container;
  }

  @Override
  protected void saveData(Visitor settings)
  {
    // Fills the panels from the given settings object.
    loadSettings((ProjectTreeSettings)settings);
  }

  @Override
  protected void loadData(Visitor settings)
    throws InvalidFieldException
  {
    // Writes the panel values into the settings object; an InvalidFieldException from a panel
    // propagates to the caller.
    saveSettings((ProjectTreeSettings)settings);
  }
}
