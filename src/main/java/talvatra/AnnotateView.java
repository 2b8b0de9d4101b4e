/*
 * Dialog that configures an annotate run. It has a configuration tab with a log range panel,
 * seeded from the start settings and the entry's URL, and an advanced tab with the force-binary
 * checkbox. When the dialog closes through cancel2, it resolves the chosen range and reads the
 * checkbox into fields, and the getters return those fields to the caller.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.app.gui.WidgetFactory;

public final class AnnotateView extends ExtendedDialog {
  public AnnotateView(final RepositoryUrl initialUrl, final ApplicationServices hostSettings,
      final ServiceContext3 changeFlags, final DialogHost receiver,
      final boolean isText) {
    super(268437616, AnnotateStrings.getViewLabel(),
        AnnotateStrings.getSpinnerHelp(), Icons.getAnnotateIcon(), receiver);

    if (receiver == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }

    this.hostSettings = hostSettings;
    
    initializeContent();
    
    final CurrentRevisionHolder configuration = new CurrentRevisionHolder(changeFlags);
    
    // The entry's URL becomes the panel's current revision, with no explicit revision given.
    configuration.setCurrentRevision(UrlRevision.ofNullable(initialUrl, null));
    
    rangePanel = new LogRangePanel(false, configuration, changeFlags, receiver);
    
    setTitle(AnnotateStrings.getName());
  }

  @Override
  protected Control createContent(final Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    final TabFolder tabFolder = WidgetFactory.createTabFolder(parent);

    // The configuration tab comes first and the advanced tab second. Building the tabs is also
    // what creates the range panel's control and the force checkbox.
    createMainTab(WidgetFactory.createTab(tabFolder, AnnotateStrings.getConfigurationLabel()));
    createOptionsTab(WidgetFactory.createTab(tabFolder, AnnotateStrings.getAdvancedLabel()));

    if (tabFolder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return tabFolder;
  }
  
  @Override
  protected void cancel2() {
    try {
      final StartSettingsHolder startSettings = 
        hostSettings.getStartSettingsHolder();

      // resolveRange is given no prior value and -1 as the revision. A DialogException is rethrown
      // as an AssertionFailure instead of being reported in the dialog.
      resolver = this.rangePanel.resolveRange(null, -1L, startSettings.getSettings());
    } catch (DialogException startChoiceException) {
      throw new AssertionFailure(startChoiceException);
    }

    // Both values are stored before super.cancel2 runs, so getFileInfo and isBinary return them
    // afterwards; before this point they are null and false.
    binary = forceCheckbox.isChecked();

    super.cancel2();
  }
  
  public RevisionResolver getFileInfo() {
    return resolver;  
  }

  public boolean isBinary() {
    return binary;
  }

  private Control createMainTab(final Composite targetGroup) {
    final Control mainControl = rangePanel.createControl(targetGroup);

    // The panel is filled from the start settings first, then hooked to the form context, and only
    // then is its enabled state bound.
    rangePanel.applySettings(hostSettings.getStartSettingsHolder().getSettings(), null, null);

    rangePanel.registerListeners(getFormContext());

    final BindingContext bindings = BindingContext.create();
    
    rangePanel.setEnabledState(bindings);
    bindings.bind();

    return mainControl;
  }

  private Control createOptionsTab(final Composite optionsGroup) {
    final Composite result = WidgetFactory.createComposite(optionsGroup);
    
    forceCheckbox = new CheckBoxField(AnnotateStrings.getBinaryForceLabel(), result);

    final BindingContext bindings = BindingContext.create();
    
    forceCheckbox.bind(bindings);
    
    bindings.bind();
    
    // One resizable column and one fixed row hold the checkbox at cell 0,0.
    final GridBuilder targetGroup = new GridBuilder(result);
    
    targetGroup.addColumnResizable();
    targetGroup.addRowFixed();

    targetGroup.placeControl(forceCheckbox.getControl(), 0, 0);

    return result;
  }
  
  private final LogRangePanel rangePanel;
  private CheckBoxField forceCheckbox;
  private RevisionResolver resolver;
  private boolean binary;
  private final ApplicationServices hostSettings;
}
