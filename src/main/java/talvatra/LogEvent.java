package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.WidgetFactory;

/**
 * Value column titled "Revision" whose editor chooses one of the annotated revisions.
 */
public final class LogEvent extends ValueColumn {
	private final RevisionLabeler labeler;
	/**
	 * Never null, and empty until setRevisions, so getRevision returns null before then.
	 */
	private List revisions = new ArrayList();
	private Combo combo;
	private Control control;

	public LogEvent(@NotNull RevisionLabeler labeler) {
		this.labeler = labeler;
	}

	@Override
	protected String getTitle() {
		return "Revision"; //$NON-NLS-1$
	}

	@Override
	protected Control createControl(Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		fillCombo();

		GridBuilder gridBuilder = new GridBuilder(composite);
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnGap();
		gridBuilder.addColumnFixed();
		gridBuilder.addRowResizable();

		gridBuilder.placeControl(WidgetFactory.createLabel("Revision", composite), 0, 0, false, true, false, true); //$NON-NLS-1$
		gridBuilder.placeControl(combo, 0, 2, false, true, false, true);

		control = composite;
		return control;
	}

	@Override
	public Object getEditorPanel() {
		return control;
	}

	/**
	 * The first revision is chosen; a new list drops the previous choice.
	 */
	public void setRevisions(@NotNull List revisions) {
		// Copied so that later changes to the caller's list cannot shift the combo indices.
		this.revisions = new ArrayList(revisions);
		fillCombo();
	}

	@Nullable
	public BlameRevision getRevision() {
		if (combo == null || combo.isDisposed()) {
			// Without a live combo, the first revision is reported, the one fillCombo would
			// select.
			return revisions.isEmpty() ? null : (BlameRevision) revisions.get(0);
		}
		int index = combo.getSelectionIndex();
		// With nothing selected the index is -1, which yields null.
		return index >= 0 && index < revisions.size() ? (BlameRevision) revisions.get(index) : null;
	}

	private void fillCombo() {
		// Before createControl or after disposal only the list is kept. createControl fills the
		// combo later.
		if (combo == null || combo.isDisposed()) {
			return;
		}
		combo.removeAll();
		for (Iterator it = revisions.iterator(); it.hasNext();) {
			combo.add(labeler.formatLabel((BlameRevision) it.next()));
		}
		if (!revisions.isEmpty()) {
			combo.select(0);
		}
	}
}
