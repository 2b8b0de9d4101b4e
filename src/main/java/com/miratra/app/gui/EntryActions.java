package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.Action;

/**
 * The remove and add actions of an entry list.
 */
public final class EntryActions {
	private final Action removeAction;
	private final Action addAction;

	/**
	 * Arguments come in the order remove, then add.
	 */
	public EntryActions(@NotNull Action removeAction, @NotNull Action addAction) {
		this.removeAction = removeAction;
		this.addAction = addAction;
	}

	@NotNull
	public Action getRemoveAction() {
		return removeAction;
	}

	@NotNull
	public Action getAddAction() {
		return addAction;
	}
}
