package com.miratra.app.gui;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * A check button that shows or hides a panel below it; the panel has a tool bar and content of its
 * own, made by the subclass, and its controls are registered with the focus manager under the
 * preferences name.
 */
public abstract class ToolBarButton implements FocusStateHandler {
	private final String preferencesName;
	private final FocusManager focusManager;
	private String title;
	private boolean checked;
	private ToolItem item;
	private Composite panel;

	protected ToolBarButton(@NotNull String preferencesName, @NotNull String title, @NotNull FocusManager focusManager) {
		this.preferencesName = preferencesName;
		this.title = title;
		this.focusManager = focusManager;
	}

	@NotNull
	protected abstract Control createToolBar(@NotNull Composite parent);

	@NotNull
	protected abstract Control createContent(@NotNull Composite parent);

	@NotNull
	protected abstract Set getControls();

	/**
	 * Adds the button to the tool bar and the hidden panel to the parent.
	 */
	@NotNull
	public Control createControl(@NotNull ToolBar toolBar, @NotNull Composite parent) {
		item = new ToolItem(toolBar, SWT.CHECK);
		item.setText(title);
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				setChecked(item.getSelection());
			}
		});

		panel = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		panel.setLayout(layout);
		createToolBar(panel).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		createContent(panel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		focusManager.register(this, preferencesName, getControls(), Collections.EMPTY_SET);
		setChecked(checked);
		return panel;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (item != null) {
			item.setSelection(checked);
			panel.setVisible(checked);
			panel.getParent().layout(true);
		}
	}

	public void setOption(boolean checked) {
		setChecked(checked);
	}

	public void setTitle(@NotNull String title) {
		this.title = title;
		if (item != null) {
			item.setText(title);
		}
	}

	public void setSelected(boolean selected) {
		if (item != null && selected && !checked) {
			setChecked(true);
		}
	}
}
