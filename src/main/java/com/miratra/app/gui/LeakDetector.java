package com.miratra.app.gui;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Window that lists the SWT resources allocated since the last snapshot, with the stack trace of
 * each allocation. Needs a display created with resource tracking.
 */
final class LeakDetector {
	private Shell shell;
	private org.eclipse.swt.widgets.List list;
	private Text trace;
	private Label status;
	/**
	 * Holds identity keys, so resources are matched by object identity, not equals.
	 */
	private Set snapshot = new HashSet();
	/**
	 * Runs parallel to the list items: entry i holds the allocation trace of item i, or null.
	 */
	private final List shownErrors = new ArrayList();

	public void start() {
		final Display display = Display.getCurrent();
		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText("Resource Leaks");
		shell.setLayout(new GridLayout(4, true));

		addButton("Snapshot", new SnapshotListener(this));
		addButton("Refresh", new RefreshListener(this));
		addButton("Clear", new ClearListener(this));
		addButton("Close", new CloseListener(this));

		list = new org.eclipse.swt.widgets.List(shell, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		list.addListener(SWT.Selection, new UpdateListener(this));

		trace = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		trace.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

		status = new Label(shell, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));

		shell.addListener(SWT.Dispose, new EventForwarder(this));
		shell.setSize(600, 500);
		shell.open();
		// Runs after open, so resources allocated for the window up to now are not reported.
		snapshot();
	}

	private void addButton(String text, Listener listener) {
		final Button button = new Button(shell, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, listener);
	}

	/**
	 * Takes the resources allocated now as the ones that are not reported.
	 */
	void snapshot() {
		final DeviceData data = shell.getDisplay().getDeviceData();
		snapshot = new HashSet();
		// Without tracking data, the snapshot stays empty.
		if (data.objects != null) {
			for (int i = 0; i < data.objects.length; i++) {
				// The array can hold null slots, which are skipped.
				if (data.objects[i] != null) {
					snapshot.add(new IdentityKey(data.objects[i]));
				}
			}
		}
		refresh();
	}

	/**
	 * Lists every resource allocated since the snapshot that is still not disposed.
	 */
	void refresh() {
		final DeviceData data = shell.getDisplay().getDeviceData();
		list.removeAll();
		shownErrors.clear();
		trace.setText("");
		final Map counts = new IdentityHashMap();
		if (data.objects != null) {
			for (int i = 0; i < data.objects.length; i++) {
				final Object object = data.objects[i];
				// Only resources absent from the snapshot are listed.
				if (object == null || snapshot.contains(new IdentityKey(object))) {
					continue;
				}
				list.add(String.valueOf(object));
				// Takes the trace from the same index as the object; a missing trace stays null,
				// so selecting the item shows no text.
				shownErrors.add(data.errors != null && i < data.errors.length ? data.errors[i] : null);
				final Class type = object.getClass();
				final Integer count = (Integer) counts.get(type);
				counts.put(type, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
			}
		}
		final StringBuilder summary = new StringBuilder();
		// For example "3 new resources, Color: 2, Font: 1"; the order of the types is not fixed.
		summary.append(list.getItemCount()).append(" new resources");
		for (Object entry : counts.entrySet()) {
			final Map.Entry typeCount = (Map.Entry) entry;
			summary.append(", ").append(((Class) typeCount.getKey()).getSimpleName()).append(": ").append(typeCount.getValue());
		}
		status.setText(summary.toString());
	}

	/**
	 * Forgets the snapshot, so every tracked resource is reported again.
	 */
	void clear() {
		snapshot = new HashSet();
		refresh();
	}

	/**
	 * Shows where the selected resource was allocated.
	 */
	void update() {
		final int index = list.getSelectionIndex();
		// With no selection or no trace, the text is cleared.
		if (index < 0 || index >= shownErrors.size() || shownErrors.get(index) == null) {
			trace.setText("");
			return;
		}
		final StringWriter writer = new StringWriter();
		((Throwable) shownErrors.get(index)).printStackTrace(new PrintWriter(writer));
		trace.setText(writer.toString());
	}

	void close() {
		shell.dispose();
	}

	/**
	 * Once the window is gone it holds no references to the tracked resources.
	 */
	void handleEvent(Event event) {
		if (event.type == SWT.Dispose) {
			snapshot = new HashSet();
			shownErrors.clear();
		}
	}

	/**
	 * Lets a HashSet compare resources by identity, so two objects that are equal but distinct
	 * count apart.
	 */
	private static final class IdentityKey {
		private final Object object;

		IdentityKey(Object object) {
			this.object = object;
		}

		public boolean equals(Object obj) {
			return obj instanceof IdentityKey && ((IdentityKey) obj).object == object;
		}

		public int hashCode() {
			return System.identityHashCode(object);
		}
	}
}
