/*
 * Menu item that opens the configuration dialog. It takes the dialog title from the text resources
 * and flushes the preferences context when the dialog's primary choice is taken.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.TextResources;

public final class CompareSettingsPage extends ToolbarMenuItem
{
	private final KeyBindingManager bindings;
    final PreferencesContext provider;
	private final TextResources resources;
	private final DialogHost settingsFactory;

	public CompareSettingsPage(@NotNull final KeyBindingManager bindings, @NotNull final PreferencesContext provider, @NotNull final TextResources resources, @NotNull final DialogHost settingsFactory)
	{
		super(0);
		this.bindings=bindings;
		this.provider=provider;
		this.resources=resources;
		this.settingsFactory=settingsFactory;
	}

	/**
	 * The one-element state array is shared with the dialog, which writes the selected tab back
	 * into it on close, so the next open starts on that tab.
	 */
	@Override
    protected void applyState(final int[] state)
	{
		final ShellDialog dialog=new CompareSettingsTab(bindings, state, provider, settingsFactory);
		dialog.setTitle(resources.getText("customize", 620));
		dialog.open(new CompareSettingsApplyAction(this));
	}
}
