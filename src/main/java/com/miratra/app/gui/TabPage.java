package com.miratra.app.gui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import talvatra.TrackGroup;

/**
 * A pane of a split layout with a title, a header and its content; its title is bold while the
 * pane has the focus.
 */
public abstract class TabPage extends LayoutTab implements FocusStateHandler {
	private Composite panel;

	@NotNull
	public final Composite create(String title, @NotNull TrackGroup headerGroup, @NotNull SplitLayout layout) {
		// Kept so setSelected can reach the title.
		panel = addTo(title, headerGroup, layout);
		return panel;
	}

	public void setSelected(boolean selected) {
		// Before create or after the pane is disposed, nothing changes.
		if (panel == null || panel.isDisposed()) {
			return;
		}
		// The title label is the pane's first child.
		final Control title = panel.getChildren()[0];
		// Both fonts come from JFace's shared registry, so they are not disposed here.
		title.setFont(selected ? JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT) : JFaceResources.getDefaultFont());
		// The bold title is wider, so the pane lays out again to resize the label.
		panel.layout(true);
	}
}
