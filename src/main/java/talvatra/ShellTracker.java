/*
 * Tracks the application's shells so dialogs can find a parent. registerShell hands out a
 * ShellHandle per shell, and a listener posted at construction keeps recentShells ordered by
 * activation. The find methods pick a modal or top shell from the live widget tree and that list.
 * The tracker also holds Task objects that runTasks executes; the task list and registration map
 * are changed under this object's lock.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class ShellTracker {
	/**
	 * Keyed by registered Shell, each mapped to a new empty list. ShellCloseListener removes the
	 * key when that shell closes.
	 */
	final Map shellLists = new HashMap();
	/**
	 * Kept in insertion order; addTask checks that a task is not added twice and removeTask that
	 * it was present.
	 */
	private final List tasks = new LinkedList();

	/**
	 * Contains Shell objects for UI shells.
	 */
	private final List recentShells = new ArrayList();
	/**
	 * One FallbackShellHandle shared by every caller of getActiveHandle.
	 */
	private final DialogHost activeHandle;
	private final ShellListener closeListener;

	/**
	 * Activates whatever shell the host reports now; a null shell is ignored.
	 */
	public static void activate(DialogHost host) {
		if (host == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		Shell shell = host.getShell();
		if (shell != null) {
			shell.setActive();
		}
	}

	public ShellTracker() {
		activeHandle = new FallbackShellHandle(this);
		closeListener = new ShellCloseListener(this);
		// Hands a ShellChangeListener to SwtThreads.postTask; its onShellChanged feeds
		// onShellActivated.
		SwtThreads.postTask(new ShellChangeListener(this));
	}

	public DialogHost getActiveHandle() {
		return activeHandle;
	}

	public synchronized void addTask(Task task) {
		if (task == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		Diagnostics.check(!tasks.contains(task));
		tasks.add(task);
	}

	public synchronized void removeTask(Task task) {
		if (task == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		Diagnostics.check(tasks.remove(task));
	}

	public synchronized DialogHost handleFor(BaseWindow window) {
		if (window == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		return registerShell(window.getShell());
	}

	public DialogHost createDialogHost(BaseWindow window) {
		return handleFor(window);
	}

	public synchronized DialogHost registerShell(Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		// A shell can be registered only once until it closes.
		Diagnostics.check(!shellLists.containsKey(shell));
		shell.addShellListener(closeListener);
		List list = new LinkedList();
		// A new handle is built on every call, and the tracker keeps no reference to it.
		ShellHandle handle = new ShellHandle(this, shell);
		shellLists.put(shell, list);
		return handle;
	}

	public void runTasks() {
		Task[] snapshot;
		synchronized (this) {
			if (tasks.isEmpty()) {
				return;
			}
			// The snapshot is taken under the lock and run outside it, so tasks added or removed
			// while running take effect on the next call.
			snapshot = (Task[]) tasks.toArray(new Task[tasks.size()]);
		}
		Task[] tasksCopy = snapshot;
		for (Task task : tasksCopy) {
			task.run();
		}
	}

	final Shell findActiveShell() {
		return findActiveShellIn(null);
	}

	/**
	 * Recursively finds an application-modal shell without child shells.
	 */
	private Shell findActiveShellIn(Shell parent) {
		// With no parent the search starts from all top-level shells of the current Display, which
		// needs the caller to be on the UI thread.
		Shell[] shells = parent != null ? parent.getShells() : Display.getCurrent().getShells();
		// Only a shell without child shells can be returned, and only if it is APPLICATION_MODAL;
		// the first such leaf in depth-first order wins.
		if (shells.length == 0) {
			// It can be Shell itself
			if (parent != null && (parent.getStyle() & SWT.APPLICATION_MODAL) != 0) {
				return parent;
			} else {
				return null;
			}
		}
		for (Shell child : shells) {
			Diagnostics.check(!child.isDisposed());
			// A shell that is being disposed is skipped together with all its children.
			if (ShellDialog.isShellDisposing(child)) {
				// It's already closed
				continue;
			}

			Shell res = findActiveShellIn(child);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Find Shell for dialog heuristically.
	 */
	Shell findFallbackShell(Shell baseShell) {
		if (baseShell == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (baseShell.isDisposed()) {
			return null;
		}

		for (Shell shell : baseShell.getShells()) {
			Diagnostics.check(!shell.isDisposed());
			if (ShellDialog.isShellDisposing(shell)) {
				// It's already closed
				continue;
			}

			// The first application- or primary-modal child is followed down and no later sibling
			// is tried. For example, base, then A (primary modal), then B (application modal)
			// gives B, and gives A if B is not modal.
			if ((shell.getStyle() & (SWT.APPLICATION_MODAL | SWT.PRIMARY_MODAL)) != 0) {
				Shell alternative = findFallbackShell(shell);
				return alternative != null ? alternative : shell;
			}
		}
		return null;
	}

	/**
	 * Marks specified Shell as recently active and moves it at the top of the list.
	 * Also removes all invalid shells from the list.
	 */
	final void onShellActivated(Shell shell) {
		if (shell == null || shell.isDisposed()) {
			return;
		}

		// Make sure that shell is listed once, at top position.
		Iterator iter = recentShells.iterator();
		while (iter.hasNext()) {
			Shell s = (Shell) iter.next();
			if (s.isDisposed() || s == shell) {
				iter.remove();
			}
		}
		// For example, list [A, B, C] with B activated becomes [B, A, C], and disposed entries are
		// dropped in the same pass.
		recentShells.add(0, shell);
	}

	/**
	 * Returns top shell, if any.
	 */
	final Shell findTopShell() {
		Iterator iter = recentShells.iterator();
		while (iter.hasNext()) {
			Shell s = (Shell) iter.next();
			if (s.isDisposed()) {
				iter.remove();
			} else if ((s.getStyle() & (SWT.BORDER | SWT.CLOSE | SWT.TITLE)) != 0) {
				return s;
			}
		}
		return null;
	}
}
