/*
 * Registers the compare window's commands under their ids and builds the SWT toolbar from the
 * saved toolbar structure, filling in a default layout when none is saved. It is created in
 * AbstractComparePanel.initToolBar; createControl then builds the widget, and refresh pushes the
 * registered commands to the toolbar configuration for the given window.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.ResourceCache;
import com.miratra.app.gui.Widgets;

public final class CompareToolBarBuilder extends AbstractToolBarBuilder {
	/**
	 * Shared by every builder, both for the options command and for each toolbar's text-below-icon
	 * setting.
	 */
	private static final ToolBarStyle style = new ToolBarStyle();

	private final CompareToolBarConfig toolbarConfig;

	@SuppressWarnings("ThisEscapedInObjectConstruction")
	public CompareToolBarBuilder(final AbstractWindow menuContributor, final AbstractComparePanel panel, final CompareSide leftSide, final CompareSide rightSide, final DiffOptionsModel diffOptions, final CompareToolBarConfig toolbarConfig, final KeyBindingStore keyBindings, final ClosableContext closableContext, final DialogHost dialogHost, final ResourceCache imageRegistry) {
		super(toolbarConfig.getId(), CompareToolBarBuilder.style, keyBindings);

		if (toolbarConfig == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (keyBindings == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}

		this.toolbarConfig = toolbarConfig;
		// Diff navigation, options and find commands bind to the panel's diff panel as it is now,
		// so the panel's contents must already exist.
		DiffCommands.installCommands(panel.getDiffPanel(), diffOptions, closableContext, dialogHost, this);

		register(OptionsCommand.ID, OptionsCommand.create(getCommandContext(), toolbarConfig.getSettings(), toolbarConfig.getId(), CompareToolBarBuilder.style, imageRegistry, dialogHost));

		register(CompareToolBarConfig.EXPORT_COMMAND, new ExportDiffAction(panel.getDiffPanel(), leftSide.getName(), rightSide.getName(), dialogHost));

		register(BaseWindow.CLOSE_COMMAND, menuContributor.getCloseAction());

		// Full-screen is registered only where the window base supports it; otherwise no command
		// exists under that id.
		if (BaseWindow.SUPPORTS_FULL_SCREEN) {
			register(BaseWindow.FULL_SCREEN_COMMAND, menuContributor.getFullScreenAction());
		}

		register(BaseWindow.MAXIMIZE_COMMAND, menuContributor.getMaximizeAction());
		register(BaseWindow.MINIMIZE_COMMAND, menuContributor.getMinimizeAction());

		// The refresh action is told whether either side has a writer.
		register(CompareToolBarConfig.REFRESH_COMMAND, new CompareRefreshAction(panel, leftSide.getRevisionSpec() != null || rightSide.getRevisionSpec() != null));
		// LocalFileComparePanel.createGuard checks that its guard is still unset, so it expects
		// one builder per panel.
		register(CompareToolBarConfig.SAVE_COMMAND, panel.createGuard());
	}

	public Control createControl(final Shell shell) {
		final ToolBarStructure toolBar = toolbarConfig.getSettings();

		// Defaults go into the structure held by the config and only when it is empty, so later
		// builds find it filled: Save and Refresh, then change navigation and options, then find.
		if (toolBar.isEmpty()) {
		toolBar.addButton(CompareToolBarConfig.SAVE_COMMAND);
		toolBar.addButton(CompareToolBarConfig.REFRESH_COMMAND);

		toolBar.addSeparator(false);
		toolBar.addButton(DiffCommands.PREVIOUS_CHANGE);
		toolBar.addButton(DiffCommands.NEXT_CHANGE);
		toolBar.addButton(DiffCommands.COMPARE_OPTIONS);

		toolBar.addSeparator(false);
		toolBar.addButton(DiffCommands.FIND);
		toolBar.addButton(DiffCommands.FIND_NEXT);
		}

		final ToolBar control = Widgets.createToolBar(shell);
		final ToolBarHandle res = new ToolBarHandle(control, CompareToolBarBuilder.style.getTextBelowIcon());
		toolBar.updateBindings(res, getCommands());

		return control;
	}

	public void refresh(final AbstractWindow menuContributor) {
		toolbarConfig.update(getCommands(), menuContributor);
	}
}
