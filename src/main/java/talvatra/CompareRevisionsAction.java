/*
 * Action that opens the dialog for comparing two repository files or directories. create returns
 * no action while the view model is disabled; otherwise the private constructor stores the
 * services and registers the action. openDialog turns the current selections into a left/right
 * pair through collectItems and toPair, then prefills CompareRevisionsDialog with that pair. The
 * outcome goes to CompareDialogResultHandler, which reads the package-visible request, cache and
 * resultCallback fields.
 */
package talvatra;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareRevisionsAction extends ActionBase {
    final ViewContext request;
    private final PatchOptionsOwner repositoryProvider;
    final DialogFactory cache;
    final ComparisonServices resultCallback;
    private final ServiceContext2 settingsStore;
    private final ServiceContext3 preferences;
    private final ModeSourceHolder fileProvider;

    @Nullable
    public static CompareRevisionsAction create(
            ActionSelectionContext actionContext,
            PatchOptionsOwner repositoryProvider,
            DialogFactory cache,
            ComparisonServices resultCallback,
            ServiceContext2 settingsStore,
            ServiceContext3 preferences,
            ModeSourceHolder fileProvider,
            @NotNull ViewContext request) {
        // Callers must handle a null result, which is returned whenever the view model is
        // disabled.
        if (!request.getViewModel().isEnabled()) {
            return null;
        }

        return new CompareRevisionsAction(actionContext, repositoryProvider, cache, resultCallback, settingsStore, preferences, fileProvider, request);
    }

    @NotNull
    public static List collectItems(ListSelection listSelection, ItemSelection itemSelection) {
        // List-selection items come first, then item-selection items. Either argument may be null
        // and then contributes nothing.
        List list = new LinkedList();

        if (listSelection != null) {
            list.addAll(listSelection.getItems());
        }
        if (itemSelection != null) {
            list.addAll(itemSelection.getItems());
        }

        return list;
    }

    @NotNull
    public static Pair toPair(@NotNull List list) {
        AbstractStatus left = null;
        AbstractStatus right = null;
        // One item becomes both sides, and two items become left and right in order. Any other
        // count, such as zero or three, gives a pair of nulls.
        if (list.size() == 1) {
            left = (AbstractStatus) list.get(0);
            right = left;
        }

        if (list.size() == 2) {
            left = (AbstractStatus) list.get(0);
            right = (AbstractStatus) list.get(1);
        }

        return new Pair(left, right);
    }

    private CompareRevisionsAction(
            @NotNull ActionSelectionContext actionContext,
            PatchOptionsOwner repositoryProvider,
            DialogFactory cache,
            ComparisonServices resultCallback,
            ServiceContext2 settingsStore,
            ServiceContext3 preferences,
            ModeSourceHolder fileProvider,
            @NotNull ViewContext request) {
        super(actionContext);

        this.repositoryProvider = repositoryProvider;
        this.cache = cache;
        this.resultCallback = resultCallback;
        this.settingsStore = settingsStore;
        this.preferences = preferences;
        this.fileProvider = fileProvider;
        this.request = request;

        actionContext.setAction(this);
    }

    @Override
    protected void openDialog(@NotNull ActionSelectionContext actionContext) {
        DialogHost shell = this.request.getDialogHost();

        AbstractStatus left = null;
        AbstractStatus right = null;
        // Without a selection source, the dialog opens with both sides null.
        if (this.request.getSelectionSource() != null) {
            Pair pair = toPair(collectItems(this.request.getActionContext().getListSelection(),
                    this.request.getActionContext().getItemSelection()));

            left = (AbstractStatus) pair.getFirst();
            right = (AbstractStatus) pair.getSecond();
        }

        CompareRevisionsDialog dialog = new CompareRevisionsDialog(
                left, right,
                this.request,
                this.repositoryProvider,
                this.fileProvider,
                this.settingsStore,
                this.preferences,
                shell);

        // The dialog itself is passed to the handler so that its result can be read when the user
        // confirms.
        dialog.openWithResultHandler(new CompareDialogResultHandler(this, dialog));
    }
}
