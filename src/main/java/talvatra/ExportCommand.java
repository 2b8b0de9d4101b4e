/*
 * Wires an export action into the log window. create builds it only when the context's change sink
 * is available, and canRun enables it only while the source is not busy. export opens a
 * LogExportDialog prefilled from the stored export settings, and its result goes to
 * LogExportConfirmListener together with the selected revisions.
 */
package talvatra;

import java.net.URL;
import java.util.List;

/**
 * Log-window action that exports revisions to a file through LogExportDialog.
 */
final class ExportCommand extends AbstractAction
{
	private final DialogHost dialogHost;
	final LogDialog controller;
	final RequestHandler taskQueue;

	public static void register(ShellCommandServer registry, WorkspaceContext context)
	{
		registry.registerCommand("export", new ExportHandler(), UiStrings2.appendEllipsis("Export"), "Local");
	}

	public static ExportCommand create(LogSelectionSource g, LogDialog controller, RequestHandler taskQueue, DialogHost host)
	{
		if (g == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A null return means no action is built or attached for this source.
		if (!g.getLogContext().getChangeSink().isAvailable())
		{
			return null;
		}

		return new ExportCommand(g, controller, taskQueue, host);
	}

	private ExportCommand(LogSelectionSource g, LogDialog controller, RequestHandler taskQueue, DialogHost host)
	{
		super(g);
		this.taskQueue = taskQueue;
		this.controller = controller;
		this.dialogHost = host;
		// The action adds itself to the source while it is being constructed.
		g.addAction(this);
	}

	protected boolean canRun(LogSelectionSource g)
	{
		if (g == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return !g.isBusy();
	}

	protected void export(LogSelectionSource g)
	{
		if (g == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ReportExportSettings exportSettings = g.getLogContext().getHost().getExportSettings();
		// The selected entries are captured before the dialog opens and are handed to the confirm
		// listener.
		List selectedRevisions = g.getEntries(false);

		Bootstrap.initialize();

		// The boolean after the format tells the dialog whether any revisions are selected; for
		// example, an empty selection passes false.
		LogExportDialog dlg = new LogExportDialog(exportSettings.getOutputFile(), false, exportSettings.getExportFormat(), exportSettings.getStyleSheetFile(), selectedRevisions.size() > 0, this.dialogHost);
		dlg.openWithResultHandler(new LogExportConfirmListener(this, dlg, exportSettings, selectedRevisions));
	}

	URL getStylesheetUrl(String basename)
	{
		// The basename maps to a resource path, e.g. "svn-log-html" resolves to
		// /talvatra/svn-log-html.xsl in the jar.
		URL url = ClassUtils.getJarResourceUrl(getClass(), "/talvatra/" + basename + ".xsl");
		Diagnostics.checkNotNull(url);
		return url;
	}

	@Override
	protected void execute(Object o)
	{
		export((LogSelectionSource) o);
	}

	@Override
	protected boolean accepts(Object o)
	{
		return canRun((LogSelectionSource) o);
	}
}
