/*
 * Follows the selection of an action source and keeps three selection models for the focused mode:
 * directories, files and changes. Focus changes, selection changes and refresh each schedule
 * DirectoryLoader and ChangesLoader on the SWT thread to rebuild those models. updateView then
 * recounts them for the status panel and notifies each ActionObserver. The models are read through
 * synchronized getters that throw if a model is still null.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;

final class ChangesView extends BaseView implements CommandHandler, RefreshCallback, ChangeDispatchListener, ActionSelectionContext {
    /**
     * Mode names this view understands; isKnownMode checks the focused name against this set.
     */
    private final static Set KNOWN_MODES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"directories", "files", "changes"})));

    final StatusPanel host;
    private final FocusManager viewModel;
    final ActionSelection source;
    /**
     * The selected node recorded by the most recent loader run; reset clears it.
     */
    ViewNode selected;

    private final List observers = new ArrayList();

    /**
     * These two stay null until DirectoryLoader first runs, so getItemSelection and getTarget
     * throw before that.
     */
    ItemSelection directoriesModel;
    ResourceSelection filesModel;
    ListSelection changesModel;

    public ChangesView(@NotNull ActionSelection source, @NotNull StatusPanel host, @NotNull FocusManager viewModel) {
        // Changes start as the empty selection, so getListSelection has a value before any load.
        changesModel = ListSelection.empty;

        this.source = source;
        this.host = host;
        this.viewModel = viewModel;

        // The source is activated before any of the listeners below are attached.
        source.activate();

        // Focus changes reload both models, selection changes reload only the directory and file
        // models, and change events go to ChangeListReloader.
        viewModel.addListener(new RefreshHandler(this));
        source.addSelectionListener(new SelectionHandler(this));
        source.addChangeListener(new ChangeListReloader(this));
    }

    @NotNull
    public synchronized ListSelection getListSelection() {
        ListSelection changes = changesModel;
        if (changes == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return changes;
    }

    @NotNull
    public synchronized ItemSelection getItemSelection() {
        ItemSelection directories = directoriesModel;
        if (directories == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return directories;
    }

    @NotNull
    public synchronized ResourceSelection getTarget() {
        ResourceSelection files = filesModel;
        if (files == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return files;
    }

    @Nullable
    public ViewNode getItem(boolean mustMatch) {
        // With mustMatch set, the selection counts only in directories mode; otherwise the
        // selected item is returned as it is, which may be null.
        if (mustMatch && !isDirectoryMode())
            return null;

        return (ViewNode) source.getSelectedItem();
    }

    @NotNull
    public List getItems(boolean mustMatch) {
        if (!mustMatch || isDirectoryMode()) {
            // Returns a copy, so callers can change the list without touching the source's
            // selection.
            List list = new ArrayList(source.getSelectedItems());
            if (list == null)
                throw new IllegalStateException("@NotNull method must not return null");
            return list;
        } else {
            List list = Collections.emptyList();
            if (list == null)
                throw new IllegalStateException("@NotNull method must not return null");
            return list;
        }
    }

    /**
     * Forgets the changes and the selected node of the previous selection.
     */
    public synchronized void reset() {
        changesModel = ListSelection.empty;
        selected = null;
    }

    public void notifyChanged() {
        updateView();
    }

    @Override
    public void updateView() {
        super.updateView();
        updateCounts();
        // Iterates over a copy, so an observer can add or remove listeners inside contextChanged
        // without a ConcurrentModificationException.
        for (final Object observer : new ArrayList(observers))
            ((ActionObserver) observer).contextChanged();
    }

    public void addListener(ActionObserver listener) {
        observers.add(listener);
    }

    public void removeListener(ActionObserver listener) {
        observers.remove(listener);
    }

    public void setAction(BaseAction action) {
        action.updateState();
    }

    public void handle(ProjectWorkingCopies event) {
        refresh();
    }

    public void handleWith(ProjectWorkingCopies event, RefreshReason reason) {
    }

    public void refresh() {
        // refresh must be called on the SWT thread.
        SwtThreads.assertSwtThread();

        scheduleDirectoryLoad();
        scheduleChangesLoad();
        updateView();
    }

    /**
     * True while the tree loads; the actions on this view stay disabled meanwhile.
     */
    public boolean isBusy() {
        return source.isBusy();
    }

    public boolean isKnownMode() {
        return KNOWN_MODES.contains(viewModel.getFocusedName());
    }

    final boolean isDirectoryMode() {
        return "directories".equals(viewModel.getFocusedName());
    }

    final boolean isFilesMode() {
        final String mode = viewModel.getFocusedName();
        if ("files".equals(mode))
            return true;

        // In changes mode, files mode applies only when exactly one item is selected; with no
        // items or with two, it is false.
        if ("changes".equals(mode) && source.getSelectionCount() == 1)
            return true;

        return false;
    }

    private void updateCounts() {
        // Only the count for the active mode is non-zero. For example, in files mode with 3
        // changes, the panel gets 0 directories and 3 files.
        int directoryCount = 0, fileCount = 0;
        if (isDirectoryMode()) {
            directoryCount = getItemSelection().getCount();
        } else if (isFilesMode()) {
            fileCount = getListSelection().getCount();
        }

        // The counts captured here are handed to the status panel on the SWT thread.
        SwtThreads.runInSwtThread(new StatusCountsUpdater(this, directoryCount, fileCount));
    }

    final void scheduleDirectoryLoad() {
        SwtThreads.runInSwtThread(new DirectoryLoader(this));
    }

    final void scheduleChangesLoad() {
        SwtThreads.runInSwtThread(new ChangesLoader(this));
    }
}
