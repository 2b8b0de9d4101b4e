package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;

final class MergePreviewSkipLinkListener extends SelectionAdapter {
	@NotNull
	final MergeSettings settings;
	@NotNull
	final Link link;

	MergePreviewSkipLinkListener(MergeSettings settings, Link link) {
		this.settings = settings;
		this.link = link;
	}

	/**
	 * e.text carries the clicked anchor's href, and unknown values are ignored. The replacement
	 * text has no anchors, so each link works only once.
	 */
	public void widgetSelected(SelectionEvent e) {
		if ("skip-preview".equals(e.text)) {
			// skip-preview sets the ignore-simple-copies setting, while skip-warning sets only the
			// flag that suppresses this warning. The new link text states which one applied.
			settings.setIgnoreSimpleCopies(true);
			link.setText("All files can be merged by default SVN merge. The Preview won't be displayed for similar merges in the future.");
		} else if ("skip-warning".equals(e.text)) {
			settings.setSkipIgnoreSimpleCopiesWarning(true);
			link.setText("All files can be merged by default SVN merge. This warning will not occur again for similar merges in the future.");
		}
	}
}
