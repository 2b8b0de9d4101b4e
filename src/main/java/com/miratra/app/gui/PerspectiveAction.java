/*
 * Radio-style checkable action for one perspective id. It is checked while the owner's current
 * perspective equals that id, PerspectiveManager refreshes it after each switch, and performing it
 * selects that perspective.
 */
package com.miratra.app.gui;

import talvatra.Action;
import talvatra.CompareUtils;

class PerspectiveAction extends Action {
	private final String perspectiveId;
	final PerspectiveManager owner;

	public PerspectiveAction(final PerspectiveManager owner, final String perspectiveId) {
		this.owner = owner;
		this.perspectiveId = perspectiveId;
		this.setCheckable(true);
		this.setRadio(true);
		this.updateChecked();
	}

	public void updateChecked() {
		this.setSelected(CompareUtils.equal(this.owner.currentPerspective, this.perspectiveId));
	}

	@Override
	protected void performAction() {
		this.owner.selectPerspective(this.perspectiveId);
	}
}
