package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Chooses how the annotated lines are highlighted: by a selected revision, by age or by branch.
 * The chosen column's editor is shown beside the chooser, and the listeners hear of every choice.
 */
public final class RevisionSelectionModel {
	private final List listeners = new ArrayList();
	private final String label;
	private final LogEvent revisionColumn;
	private final AgeColumn ageColumn;
	private final RefreshEvent branchColumn;
	private ValueColumnChooser chooser;
	private BlameModel blameModel;

	public RevisionSelectionModel(@NotNull RevisionLabeler labeler, @NotNull String label) {
		this.label = label;
		revisionColumn = new LogEvent(labeler);
		ageColumn = new AgeColumn();
		branchColumn = new RefreshEvent();
	}

	public void addListener(@NotNull HighlightListener listener) {
		listeners.add(listener);
	}

	@NotNull
	public Composite createControl(@NotNull TrackGroup trackGroup, @NotNull Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		chooser = new ValueColumnChooser(this, label, panel);
		// Every column's editor is created up front, so choosing a column only changes which panel
		// is shown.
		FocusNotifiable editors = new FocusNotifiable(panel);

		List columns = Arrays.asList(new ValueColumn[] {revisionColumn, ageColumn, branchColumn});
		for (Iterator it = columns.iterator(); it.hasNext();) {
			((ValueColumn) it.next()).createControl(editors);
		}
		chooser.setItems(columns);
		chooser.addListener(new ItemSelectionHandler(this, chooser, editors));

		// Grid columns: 0 is the fixed track column, 1 and 3 are gaps, 2 holds the chooser, and 4
		// holds the resizable editors. The placements below skip the gap columns.
		GridBuilder builder = new GridBuilder(panel);
		builder.addColumnFixed(0, trackGroup);
		builder.addDefaultColumnGap();
		builder.addColumnFixed();
		builder.addDefaultColumnGap();
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.placeControl(chooser.getLabel(), 0, 0);
		builder.placeControl(chooser.getControl(), 0, 2);
		builder.placeControl(editors, 0, 4);

		// The revision column is chosen first, as the chooser shows it.
		chooser.select(revisionColumn);
		// Shows the revision editor to match the initial choice; select alone does not switch the
		// panel here.
		editors.onValueSelected(revisionColumn.getEditorPanel());
		return panel;
	}

	public void setBlameModel(@NotNull BlameModel blameModel) {
		this.blameModel = blameModel;
		// The revisions are set before re-highlighting, so listeners see the new model's
		// revisions.
		revisionColumn.setRevisions(blameModel.getRevisions());
		// Before createControl there is no chooser, so the model is only stored.
		if (chooser != null && chooser.getSelectedItem() != null) {
			customizeRevisionList(chooser.getSelectedItem());
		}
	}

	/**
	 * Tells the listeners to highlight for the given column; nothing is told before a blame model
	 * is set.
	 */
	void customizeRevisionList(@NotNull ValueColumn column) {
		if (blameModel == null) {
			return;
		}
		// The listeners are iterated over a copy, so a listener may add listeners while being told
		// without a ConcurrentModificationException.
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
			HighlightListener listener = (HighlightListener) it.next();
			if (column == revisionColumn) {
				listener.highlightSelection(revisionColumn);
			}
			else if (column == ageColumn) {
				listener.highlightChanges(ageColumn);
			}
			else {
				listener.highlightBranches(branchColumn);
			}
		}
	}

	private final class AgeColumn extends AgeField {
		/**
		 * Kept so getEditorPanel can return it; it is null until createControl runs.
		 */
		private Control control;

		AgeColumn() {
			super("Age"); //$NON-NLS-1$
		}

		@Override
		protected Control createControl(Composite parent) {
			control = super.createControl(parent);
			return control;
		}

		/**
		 * A valid new age is shown at once while this column is chosen.
		 */
		@Override
		protected void updateDisplay() {
			if (isValid() && chooser != null && chooser.getSelectedItem() == this) {
				customizeRevisionList(this);
			}
		}

		@Override
		public Object getEditorPanel() {
			return control;
		}
	}
}
