package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiFactory;

/**
 * Settings page with the keyboard shortcut editor; the editor's messages show below it.
 */
public final class AcceleratorPage implements SettingsPage
{
	private final KeyBindingManager bindings;
	private final CommandAdapter editor;
	private Label messageLabel;

	public AcceleratorPage(@NotNull final KeyBindingManager bindings, @NotNull final MenuContributions menuBar, @NotNull final MenuItemRegistry registry, @NotNull final DialogHost host)
	{
		this.bindings=bindings;
		// This page is handed to the adapter; showMessage is how messages reach the label below
		// the editor.
		this.editor=new CommandAdapter(this, menuBar, registry, host);
	}

	@Override
	public String getTitle()
	{
		return this.editor.getPanel();
	}

	@Override
	@NotNull
	public Control createControl(@NotNull final Composite parent)
	{
		final Composite panel=GuiFactory.createPanel(parent);
		panel.setLayout(new GridLayout(1, false));
		this.editor.createControl(panel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.messageLabel=GuiFactory.createWrappingLabel("", panel);
		this.messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Bindings are loaded only after the editor's control exists, since loading fills that
		// control.
		this.editor.importBindings(this.bindings);
		return panel;
	}

	public void saveSettings()
	{
		// Edited shortcuts reach the bindings only on save.
		this.editor.exportBindings(this.bindings);
	}

	void showMessage(final String message)
	{
		// Messages before createControl or after the panel is disposed are ignored.
		if (this.messageLabel!=null && !this.messageLabel.isDisposed())
		{
			this.messageLabel.setText(message!=null ? message : "");
			// Lays the panel out again so a longer, wrapping message gets its height.
			this.messageLabel.getParent().layout();
		}
	}
}
