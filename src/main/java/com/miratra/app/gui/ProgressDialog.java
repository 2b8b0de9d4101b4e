package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Modal window over its parent with a running progress bar, open while work runs. Show and close
 * may be called from any thread; they take effect on the SWT thread.
 */
public final class ProgressDialog implements ProgressView {
	private final Shell parent;
	private Shell shell;

	public ProgressDialog(@NotNull Shell parent) {
		this.parent = parent;
	}

	public void show() {
		SwtThreads.runNowOrAsync(new Runnable() {
			public void run() {
				open();
			}
		});
	}

	public void close() {
		SwtThreads.runNowOrAsync(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}

	/**
	 * Runs on the SWT thread. A second show while open, or a show after the parent is disposed,
	 * does nothing.
	 */
	void open() {
		if (shell != null || parent.isDisposed()) {
			return;
		}
		// Application modal, so no other window of the program takes input until it closes.
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(parent.getText());
		shell.setLayout(new GridLayout(1, false));
		Label label = new Label(shell, SWT.NONE);
		label.setText("Please wait...");
		ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.INDETERMINATE);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The bar is at least 300 pixels wide, which sets the dialog's width.
		data.widthHint = 300;
		bar.setLayoutData(data);
		// Packed before centering, so its size is known when it is centered.
		shell.pack();
		WidgetUtils.centerOnParent(shell);
		shell.open();
	}

	/**
	 * May run twice or before open; the check keeps it from disposing a dead shell.
	 */
	void dispose() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
		// Cleared so a later show opens a new dialog.
		shell = null;
	}
}
