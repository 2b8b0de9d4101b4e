/*
 * Dialog with three tabs: the toolbar configurator, the accelerator editor and the context menu
 * page. It opens on a tab index kept in an array owned by the caller. The constructor builds the
 * editors from the file table's action menu factory. createContent fills each tab and loads the
 * current bindings and UI settings, and close writes the chosen tab back. Cancelling exports the
 * toolbar and accelerator state and reloads the settings model.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiFactory;

final class CompareSettingsTab extends ButtonDialog
{
	private final AcceleratorEditor diffOptions;
	private final ContextMenuSettingsPage contextMenuPage;
	private final ToolbarConfigurator textCompareOptions;
	private final SettingsModel settingsModel;
	private final KeyBindingManager appContext;
	private final int[] selectedTab;
	private TabFolder tabFolder;

	public CompareSettingsTab(@NotNull final KeyBindingManager appContext, final int[] selectedTab, @NotNull final PreferencesContext context, @NotNull final DialogHost settings)
	{
		super(SWT.SHEET|SWT.RESIZE|SWT.BORDER|SWT.CLOSE|SWT.TITLE, settings);
		// The array must hold exactly one index from 0 to 2, one for each tab added in
		// createContent.
		Diagnostics.check(selectedTab.length==1);
		Diagnostics.check(MathUtil.isInRange(0L, selectedTab[0], 2L));
		this.appContext=appContext;
		this.selectedTab=selectedTab;
		this.settingsModel=new SettingsModel(context.getResources(), UiConfigSettings.createMapping());

		this.setTitle("Configure");

		final ActionMenuFactory menuFactory=context.getFileTable().getActionMenuFactory();
		this.diffOptions=AcceleratorEditor.create(menuFactory.getMenuBar(), menuFactory.getActionRegistry(), settings);
		this.contextMenuPage=new ContextMenuSettingsPage(context.getDescriptor().getFlag(), menuFactory, settings);
		this.textCompareOptions=new ToolbarConfigurator(menuFactory.getActionRegistry());
	}

	@Override
    @NotNull
    protected Control createContent(@NotNull final Composite parentComp)
	{
		this.tabFolder=GuiFactory.createTabFolder(parentComp);

		// The order of the tabs fixes their indexes: toolbar is 0, accelerators 1, context menus
		// 2.
		this.textCompareOptions.createControl(GuiFactory.createTabPage(this.tabFolder, this.textCompareOptions.getTitle()));
		this.diffOptions.createControl(GuiFactory.createTabPage(this.tabFolder, this.diffOptions.getPanel()));
		this.contextMenuPage.createControl(GuiFactory.createTabPage(this.tabFolder, this.contextMenuPage.getTitle()));

		this.tabFolder.setSelection(this.selectedTab[0]);

		// Loading happens only after every tab control exists, because each editor fills controls
		// created just above.
		this.diffOptions.importBindings(this.appContext);
		this.contextMenuPage.loadMenuEntries((UiConfigSettings) this.settingsModel.getValue());
		this.textCompareOptions.applyItems(((UiConfigSettings) this.settingsModel.getValue()).getToolBar(), null);

		return this.tabFolder;
	}

	@Override
    protected void cancel2()
	{
		this.contextMenuPage.resetEditor();
		this.textCompareOptions.exportItems(((UiConfigSettings) this.settingsModel.getValue()).getToolBar());
		this.settingsModel.reload();
		this.diffOptions.exportBindings(this.appContext);
		super.cancel2();
	}

	@Override
    protected void close(final int returnCode)
	{
		// Recorded before super.close so the caller's array holds the tab to reopen.
		this.selectedTab[0]=this.tabFolder.getSelectionIndex();
		super.close(returnCode);
	}
}
