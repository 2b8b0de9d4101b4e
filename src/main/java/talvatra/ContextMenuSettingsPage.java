/*
 * Context menu tab with a list of menu kinds on the left and a structure editor on the right that
 * shows the selected kind. loadMenuEntries fills the list from the current UI settings, together
 * with defaults and action sets. Each change in the list pushes the selected entry into the
 * editor. createControl must run before loadMenuEntries, because it creates the list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiFactory;

final class ContextMenuSettingsPage implements EditorListener
{
	private final MenuStructureEditor editor;
	/**
	 * When true, a third Change Set entry is added; otherwise the list holds only File and
	 * Directory.
	 */
	private final boolean includeChangeSets;
	private final ActionMenuFactory settings;
	private UrlChooser menuList;

	public ContextMenuSettingsPage(final boolean includeChangeSets, final ActionMenuFactory settings, final DialogHost editorSettings)
	{
		this.includeChangeSets=includeChangeSets;
		this.settings=settings;
		this.editor=new MenuStructureEditor(settings.getMenuBar(), settings.getActionRegistry(), editorSettings);
	}

	@Override
    public void onChanged(@NotNull final AbstractEditor changedEditor)
	{
		refreshEditor();
	}

	public String getTitle()
	{
		return "Context Menus";
	}

	public Control createControl(final Composite parentComp)
	{
		final Composite panel=GuiFactory.createPanel(parentComp);

		this.menuList=new ContextMenuEntryList(this, "Context Menu", panel);
		// Registered so that each list change reaches onChanged, which refreshes the editor.
		this.menuList.addListener(this);

		// The list and the editor share one default BindingContext, so they belong to the same
		// document.
		final BindingContext listDocument=BindingContext.createDefault();
		this.menuList.setDocument(listDocument);
		final Control editorComp=this.editor.createControl(listDocument, panel);

		final GridBuilder builder=new GridBuilder(panel);
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnIfRequired();
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowResizable();
		builder.placePanel(this.menuList, 0, 0);
		builder.placeControl(editorComp, 2, 0, 1, 4);

		return panel;
	}

	public void loadMenuEntries(final UiConfigSettings uiSettings)
	{
		// Each entry pairs the current menu with the default menu from a new default settings
		// object, plus the action set for that kind.
		final UiConfigSettings defaultUiSettings=UiConfigSettings.createDefault();

		final List<NamedMenuEntry> items=new ArrayList<NamedMenuEntry>();
		items.add(new NamedMenuEntry("File", uiSettings.getFilePopupMenu(), defaultUiSettings.getFilePopupMenu(), this.settings.getFileActions()));
		items.add(new NamedMenuEntry("Directory", uiSettings.getDirectoryPopupMenu(), defaultUiSettings.getDirectoryPopupMenu(), this.settings.getDirectoryActions()));
		if (this.includeChangeSets)
		{
			items.add(new NamedMenuEntry("Change Set", uiSettings.getChangeSetPopupMenu(), defaultUiSettings.getChangeSetPopupMenu(), this.settings.getChangesetActions()));
		}
		this.menuList.setItems(items);

		// Shows the selected entry in the editor right after the items are set.
		refreshEditor();
	}

	/**
	 * Commits the editor's current structure; the dialog calls this first when cancelling.
	 */
	public void resetEditor()
	{
		this.editor.commitStructure();
	}

	private void refreshEditor()
	{
		final NamedMenuEntry item=(NamedMenuEntry) this.menuList.getSelection();
		this.editor.setStructure(item.menu, item.baseMenu, item.keys);
	}
}
