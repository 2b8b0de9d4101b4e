package talvatra;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Runs on dialog confirmation: writes the choices back to the settings, then queues an ExportTask.
 */
class LogExportConfirmListener extends PrimaryChoiceListener
{
	final LogExportDialog dialog;
	final ReportExportSettings settings;
	final List selectedRevisions;
	final ExportCommand owner;

	LogExportConfirmListener(ExportCommand exportCommand, LogExportDialog exportDialog, ReportExportSettings reportExportSettings, List list)
	{
		owner = exportCommand;
		dialog = exportDialog;
		settings = reportExportSettings;
		selectedRevisions = list;
	}

	@Override
	protected void onPrimary()
	{
		boolean all = dialog.getAllRevisions();
		File outputFile = dialog.getOutputFile();
		// Settings are written before the URL is resolved, so they keep the choices even if that
		// step throws.
		settings.setOutputFile(outputFile);
		ExportFormat format = dialog.getFormat();
		settings.setExportFormat(format);
		File xslt = dialog.getXsltFile();
		settings.setStyleSheetFile(xslt);

		// A null URL means plain XML with no transformation. HTML and TEXT use bundled
		// stylesheets, and TRANSFORM uses the user's file.
		URL url;
		if (format == ExportFormat.HTML)
		{
			url = owner.getStylesheetUrl("svn-log-html");
		}
		else if (format == ExportFormat.TEXT)
		{
			url = owner.getStylesheetUrl("svn-log-text");
		}
		else if (format == ExportFormat.TRANSFORM)
		{
			try
			{
				url = xslt.toURI().toURL();
			}
			catch (MalformedURLException e)
			{
				// A failure here is thrown as AssertionFailure and not reported as a user error.
				throw new AssertionFailure(e);
			}
		}
		else
		{
			Diagnostics.check(format == ExportFormat.XML);
			url = null;
		}

		boolean includePaths = dialog.getIncludePaths();
		// With all revisions, the list comes from the controller at confirm time. Otherwise the
		// list given at construction is exported.
		List revisions = all ? owner.controller.createRevisionInfoView() : selectedRevisions;
		owner.taskQueue.handle(new ExportTask(revisions, includePaths, url, outputFile));
	}
}
