/*
 * Applies the user's selected candidate files as a patch. An empty selection only shows a warning.
 * Otherwise the given window is closed, and each selected node becomes a PatchEntry built from its
 * node and its merged, base and theirs files. The entries are then sorted by repository location
 * and handed as one ApplyPatchOperation to CommandExecution.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.BaseWindow;

final class ApplyPatchAction extends Action {
    private final Set selectedFiles;
    private final WindowServiceContext owner;
    private final BaseWindow busyIndicator;
    private final DialogHost parentComponent;

    public ApplyPatchAction(final Set selectedFiles, final WindowServiceContext applicationContext, final BaseWindow busyIndicator, final DialogHost parentComponent) {
        super();
        this.selectedFiles = selectedFiles;
        this.owner = applicationContext;
        this.busyIndicator = busyIndicator;
        this.parentComponent = parentComponent;
    }

    @Override
    protected void run() {
        // With an empty selection no window is closed and no operation is started.
        if (this.selectedFiles.isEmpty()) {
            DialogHelper.showWarning(PatchDialogTitles.getApplyPatchTitle(), "No files have been selected.", "Please select at least one file to be applied.", false, this.parentComponent);
        } else {
            this.busyIndicator.close();
            final List<PatchEntry> list = new ArrayList<PatchEntry>();
            // Every element of selectedFiles must be a CandidateNode, because the raw set is cast
            // here.
            for (final CandidateNode candidateNode : (Set<CandidateNode>) this.selectedFiles) {
                final ItemFiles currentSource = candidateNode.getCurrentSource();
                list.add(new PatchEntry(currentSource.getNode(), currentSource.getMerged(), currentSource.getBase(), currentSource.getTheirs()));
            }
            // Sorting gives the operation its entries in repository-location order rather than in
            // the set's iteration order.
            Collections.sort(list, new ChangePathComparator(this));
            CommandExecution.execute(this.owner, new ApplyPatchOperation(list), ViewSpec.create("Apply Patch", true));
        }
    }
}
