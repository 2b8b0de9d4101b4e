/*
 * Wizard step that lists move candidates found in the selected commit contexts and lets the user
 * check which to commit as moves. select loads the candidates into the tree through the SWT
 * thread. runWith maps each candidate back to the context it came from and adds a move item and a
 * missing-source item for every checked candidate to that context's issue set before running the
 * task. The step applies only when at least one candidate exists.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.SwtThreads;

final class MoveDetectPage implements HistoryPresenter {
    final EntryPickerPanel tree;
    final ChangeModelAdapter treeModel;
    private final DetectMovesAction moveDetector;
    final CommitTable moveHandler;

    public MoveDetectPage(ItemTreeDialog contentPanel, CommitWorkflowContext settings, RequestHandler alternateHandler, ChangeDetector launcher, ProviderHolder context, DialogBuilderFactory executor, TaskExecutor backgroundExecutor, Logger4 logger, DialogHost parentContainer) {
        tree = new EntryPickerPanel(300, settings, alternateHandler, launcher, context, executor, backgroundExecutor, logger, parentContainer);
        moveDetector = new DetectMovesAction(settings.getCommitOptions());
        moveHandler = contentPanel.getContentPanel();
        treeModel = new ChangeModelAdapter(tree);
    }

    public String getTitle() {
        String text = CommitTexts.getDetectMovesTitle();
        if (text == null) {
            throw new IllegalStateException();
        }
        return text;
    }

    public String getDescription() {
        return CommitTexts.getDetectMovesMessage();
    }

    public Control createControl(Composite parentContainer) {
        if (parentContainer == null) {
            throw new IllegalArgumentException();
        }
        Control control = tree.createControl(moveDetector, parentContainer);
        tree.addChangeListener(new MoveDetectListener(this));
        if (control == null) {
            throw new IllegalStateException();
        }
        return control;
    }

    public Control createButtons() {
        return tree.getControl();
    }

    /**
     * A new working copy clears the listed candidates.
     */
    public void setProvider(WorkingCopyProject provider) {
        tree.setEntries(Collections.emptySet());
    }

    public boolean isSelected(CommitSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException();
        }
        return collectEntries(selection.getItems()).size() > 0;
    }

    public void runWith(CommitSelection result, Runnable task) {
        if (result == null) {
            throw new IllegalArgumentException();
        }
        if (task == null) {
            throw new IllegalArgumentException();
        }
        // Maps each candidate to the context whose path alternatives contain it; if two contexts
        // offer the same candidate, the one iterated last wins.
        Map moves = new HashMap();
        Set trees = Diagnostics.checkNotNull(result.getItems());
        for (Iterator iterator = trees.iterator(); iterator.hasNext(); ) {
            CommitContext pair = (CommitContext)iterator.next();
            Iterator alternatives = pair.getPaths().iterator();
            while (alternatives.hasNext()) {
                MoveAlternatives alternative = (MoveAlternatives)alternatives.next();
                for (Iterator candidates = alternative.getCandidates().iterator(); candidates.hasNext(); ) {
                    MoveCandidate candidate = (MoveCandidate)candidates.next();
                    moves.put(candidate, pair);
                }
            }
        }
        for (Iterator iterator = trees.iterator(); iterator.hasNext(); ) {
            CommitContext pair = (CommitContext)iterator.next();
            ChangeItemSet entry = pair.getIssues();
            for (Iterator changes = pair.getIssues().iterator(); changes.hasNext(); ) {
                ChangeItem item = (ChangeItem)changes.next();
                entry.add(item);
            }

            for (Iterator candidates = tree.getCheckedEntries().iterator(); candidates.hasNext(); ) {
                MoveCandidate checked = (MoveCandidate)candidates.next();
                // Identity check so that each checked candidate is added only to the context it
                // was mapped to, never to several.
                if (moves.get(checked) != pair) {
                    continue;
                }
                // Each checked move adds two entries: the move itself and its source path as a
                // missing item.
                entry.add(new SmartMoveItem(checked));
                entry.add(new MissingItem(new ChangePath(checked.getSource(), false)));
            }

        }

        task.run();
    }

    public void focus() {
    }

    /**
     * Requires at least one candidate. The tree update is handed to runInSwtThread via
     * ApplyMovesTask, while updateCheck and the model refresh are called directly afterwards.
     */
    public void select(CommitSelection result) {
        if (result == null) {
            throw new IllegalArgumentException();
        }
        Set paths = collectEntries(result.getItems());
        Diagnostics.check(paths.size() > 0);
        SwtThreads.runInSwtThread(new ApplyMovesTask(this, paths));
        moveDetector.updateCheck();
        moveHandler.updateChangeModel(tree.getFocusedEntry(), treeModel);
    }

    public void refresh() {
    }

    public void setBusy(boolean busy) {
    }

    /**
     * Union of every context's path alternatives; the HashSet drops duplicates, so isSelected
     * counts distinct candidates.
     */
    private Set collectEntries(Set selection) {
        Set candidates = new HashSet();
        for (Iterator iterator = selection.iterator(); iterator.hasNext(); ) {
            CommitContext tree = (CommitContext)iterator.next();
            candidates.addAll(tree.getPaths());
        }
        return candidates;
    }
}
