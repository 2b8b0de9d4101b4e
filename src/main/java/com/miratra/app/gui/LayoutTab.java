package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import talvatra.GridBuilder;
import talvatra.TrackGroup;

/**
 * A titled pane made of a header above its content. The header rows of the panes added with the
 * same TrackGroup get one height.
 */
public abstract class LayoutTab {
	private Composite panel;

	@NotNull
	protected abstract Control createHeader(@NotNull Composite parent);

	@NotNull
	protected abstract Control createContent(@NotNull Composite parent);

	/**
	 * Call once before setTabVisible, which needs the panel made here.
	 */
	public final Composite addTo(String title, @NotNull TrackGroup headerGroup, @NotNull Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		final Label titleLabel = new Label(panel, SWT.NONE);
		titleLabel.setText(title);
		final Control header = createHeader(panel);
		final Control content = createContent(panel);

		final GridBuilder grid = new GridBuilder(panel);
		// Columns: 0 title, 1 padding, 2 header. Rows: 0 header, whose height the group shares,
		// then 1 gap, 2 content.
		grid.addColumnFixed();
		grid.addDefaultColumnPadding();
		grid.addColumnResizable();
		grid.addRowFixed(0, headerGroup);
		grid.addDefaultRowGap();
		grid.addRowResizable();

		grid.placeControl(titleLabel, 0, 0);
		grid.placeControl(header, 0, 2);
		// The content spans all three columns of row 2.
		grid.placeControl(content, 2, 0, 1, 3);
		return panel;
	}

	/**
	 * Shows or hides the pane; the parent lays out its remaining panes again.
	 */
	public final void setTabVisible(boolean visible) {
		// Needs addTo to have run first.
		panel.setVisible(visible);
		panel.getParent().layout(true);
	}
}
