/*
 * Answers the compare dialog that FileCompareAction.execute opens for two selected entries: onOk
 * compares them with each other via compareRevisionPair, onNo compares each with the revision it
 * derives from via compareMultiple.
 */
package talvatra;

import java.util.List;

class CompareDialogCallback extends ConfirmChoiceListener {
	final FileCompareAction owner;
	final List list;
	final LogSelectionSource selection;
	final LogContext settings;

	CompareDialogCallback(FileCompareAction owner, List list, LogSelectionSource selection, LogContext settings) {
		this.owner = owner;
		this.list = list;
		this.selection = selection;
		this.settings = settings;
	}

	@Override
	protected void onOk() {
		owner.compareRevisionPair(list, selection, settings);
	}

	@Override
	protected void onNo() {
		owner.compareMultiple(list, selection);
	}
}
