/*
 * Builds the project settings dialog: a tree of settings pages from ProjectSettingsPanels, under a
 * header with the project's root paths and a button running ChangeRootPathsAction. createContent
 * points the action at the project and repository provider, then builds the page tree through the
 * superclass, then binds the project's settings. loadData and saveData cast the visited settings
 * and forward them to the panels. When cancel2 runs, the action's result entry is captured before
 * the superclass handles it, and getRootList returns it afterwards; before that it returns null.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Composites;

final class AddWorkingCopyDialog extends BoundTreePage
{
	private final ProjectSettingsPanels settingsPanels;
	private final WorkingCopyProject project;
	private final SessionRepositoryProvider repositoryProvider;
	private final PanelContext panelContext;
	private ChangeRootPathsAction changeRootPathsAction;
	private RootList rootList;

	public AddWorkingCopyDialog(final WorkingCopyProject workingCopyProject, final SessionRepositoryProvider provider, final AppPreferences appPreferences, final Environment context, final String[] array, final DialogHost host) 
	{
		// The registry built from the app preferences goes to the superclass. The null checks can
		// only follow the super call, because Java requires that call first.
		super(2160, ProjectSettingsStrings.getProjectSettingsTitle(), array, ProjectSettings.createRegistry(appPreferences), host);
		if (workingCopyProject == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (array == null) 
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (host == null) 
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		this.project = workingCopyProject;
		this.repositoryProvider = provider;
		this.panelContext = context;
		this.settingsPanels = new ProjectSettingsPanels(context);
	}

  @Override
  protected void createPageContent(final Composite composite)
  {
    if (composite == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Page building is delegated to the shared panels object, which also handles loading and
    // saving.
    this.settingsPanels.buildPanels(this, composite);
  }

  protected void loadSettings(final ProjectSettings settings)
  {
    this.settingsPanels.loadSettings(settings);
  }

	protected void saveSettings(final ProjectSettings settings) throws InvalidFieldException 
	{
		this.settingsPanels.saveSettings(settings);
	}

	@Override
	protected Control createContent(final Composite composite) 
	{
		if (composite == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Composite content = Composites.createComposite(composite);
		final FormLabel headerLabel = FormLabel.create(ProjectSettingsStrings.getRootPathsLabel(panelContext.isProfessional()), content);
		headerLabel.setText(project.getRoots().getDescription());
		changeRootPathsAction = new ChangeRootPathsAction(headerLabel, panelContext.isProfessional(), this.getHost());
		changeRootPathsAction.setTarget(this.project, this.repositoryProvider);
		// The page tree is built by the superclass before bind, so the project's settings are
		// attached to a tree that already exists.
		final Control control = super.createContent(content);
		this.bind(this.project.getSettings());
		// Five columns (fixed label, padding, resizable filler, gap, fixed button) and three rows
		// (fixed header, padding, resizable tree). The label goes at row 0 column 0, the button at
		// row 0 column 4, and the tree at row 2 spanning 1 row and 5 columns.
		final GridBuilder builder = new GridBuilder(content);
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnResizable();
		builder.addDefaultColumnGap();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowResizable();
		builder.placeControl(headerLabel, 0, 0);
		builder.placeControl(ButtonFactory.create(changeRootPathsAction, content), 0, 4);
		builder.placeControl(control, 2, 0, 1, 5);

		if (content == null) 
			throw new IllegalStateException("@NotNull method must not return null");
		return content;
	}

	@Override
	protected void setInitialFocus() 
	{
		// No control gets explicit focus; instead, every tree node is expanded when the dialog
		// opens.
		this.expandAll();
	}

	@Override
	protected void cancel2() 
	{
		// The action's result is read before delegating, so getRootList reflects the roots chosen
		// through the button.
		this.rootList = changeRootPathsAction.getResultEntry();
		super.cancel2();
	}

	public RootList getRootList() 
	{
		return this.rootList;
	}
	
	@Override
	protected void saveData(final Visitor settings) throws InvalidFieldException 
	{
		// The cast assumes the visited settings object is a ProjectSettings.
		saveSettings((ProjectSettings)settings);
	}

	@Override
	protected void loadData(final Visitor settings) 
	{
		loadSettings((ProjectSettings)settings);
	}
}
