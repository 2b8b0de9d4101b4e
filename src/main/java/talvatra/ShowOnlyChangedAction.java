package talvatra;

/**
 * Checkable action that leaves out the revisions in which the entry itself was not changed. The
 * state is kept in the log settings, so the next log starts with it.
 */
public final class ShowOnlyChangedAction extends AbstractAction {
	private final LogModel model;
	private final ReportExportSettings settings;

	public static ShowOnlyChangedAction create(LogSelectionSource logView, LogModel model, ReportExportSettings settings) {
		return new ShowOnlyChangedAction(logView, model, settings);
	}

	private ShowOnlyChangedAction(LogSelectionSource logView, LogModel model, ReportExportSettings settings) {
		super(logView);
		this.model = model;
		this.settings = settings;
		setCheckable(true);
		setChecked(settings.isReportOnlyChanged());
		// The model starts from the saved setting too, before the action joins the view, so the
		// first log matches the check mark.
		model.setOnlyChanged(settings.isReportOnlyChanged());
		logView.addAction(this);
	}

	protected boolean isEnabled(LogSelectionSource logView) {
		// The action is disabled while the log view is busy.
		return !logView.isBusy();
	}

	protected void toggle(LogSelectionSource logView) {
		// Settings and model get the same state, so the next log starts the way this one now
		// shows.
		settings.setReportOnlyChanged(isChecked());
		model.setOnlyChanged(isChecked());
	}

	@Override
	protected void execute(Object object) {
		toggle((LogSelectionSource)object);
	}

	@Override
	protected boolean isApplicable(Object object) {
		return isEnabled((LogSelectionSource)object);
	}
}
