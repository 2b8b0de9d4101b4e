/*
 * Builds the branch filter dialog for a branch set and hands it the repository's branches, the
 * stored state, this factory, the text resources and the dialog host. When the requested set is
 * the all-branches marker, it also picks a concrete branch set from the selection's recent list to
 * pass along.
 */
package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.TextResources;

public final class GraphModelFactory extends ModelFactory {
    public GraphModelFactory(@NotNull BranchGraph aModel, @NotNull StateBase someState, @NotNull BranchSelection selection, @NotNull TextResources context, @NotNull DialogHost aHost) {
        super(selection);
        repository = aModel;
        settings = someState;
        graphModel = selection;
        uiContext = context;
        owner = aHost;
    }

    @Override
    protected ShellDialog createDialog(@NotNull BranchSet branch) {
        BranchSet sub = null;
        // The loop overwrites sub on every match, so the last recent entry other than ALL_BRANCHES
        // wins. With no such entry, or with any other requested set, sub stays null.
        if (branch == AllBranches.ALL_BRANCHES) {
            for (Object o : graphModel.getRecentBranches()) {
                BranchSet candidate = (BranchSet)o;
                if (candidate != AllBranches.ALL_BRANCHES) {
                    sub = candidate;
                }
            }
        }

        Set branches = repository.getBranches();
        return new BranchFilterDialog(branches, branch, sub, settings, this, uiContext, owner);
    }

    final private BranchGraph repository;
    final private StateBase settings;
    final private BranchSelection graphModel;
    final private TextResources uiContext;
    final private DialogHost owner;
}
