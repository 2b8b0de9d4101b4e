/*
 * Adapts a page from an external settings page factory to the local SettingsPage interface. It
 * delegates the title, control, id and insert location, and turns validation failures on save into
 * InvalidFieldException.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPage;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class SettingsPageAdapter implements SettingsPage
{
	private final ISettingsPageFactory pageFactory;
	private final ISettingsPage page;

	public SettingsPageAdapter(@NotNull final ISettingsPageFactory page)
	{
		this.pageFactory=page;
		// The page is created once, when the adapter is built, and reused for every later call.
		this.page=this.pageFactory.createSettingsPage();
	}

	@Override
    public String getTitle()
	{
		return this.page.getTitle();
	}

	@Override
    @NotNull
    public Control createControl(@NotNull final Composite parentComp)
	{
		return this.page.createComponent(parentComp);
	}

    public String getId()
	{
		return this.pageFactory.getId();
	}

    /**
     * Comes from the factory, not from the page.
     */
    public String getInsertLocation()
	{
		return this.pageFactory.getInsertLocation();
	}

    /**
     * Hands the settings provider to the page; saveSettings later asks the page to write into a
     * provider.
     */
    public void loadSettings(final SettingsProvider settings)
	{
		this.page.setSettings(settings);
	}

    public void saveSettings(final SettingsProvider settings) throws InvalidFieldException
	{
		try
		{
			// Validation failures from the page reach callers as InvalidFieldException, which
			// keeps the component, message and details.
			this.page.getSettings(settings);
		}
		catch (final DialogValidationFailedException e)
		{
			throw new InvalidFieldException(e.getComponent(), e.getMessage(), e.getDetails());
		}
	}
}
