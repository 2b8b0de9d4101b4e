/*
 * Double-click handler on the commit table that opens a compare for the clicked row. create
 * returns null when the dialog factory's features are disabled, so callers must allow for having
 * no handler. Otherwise the constructor registers the handler with the source and gives it its id.
 * isApplicable decides whether it acts: a row must be selected and, outside debug mode, it must be
 * a file that EditorOpener can compare. executeCompare sends unversioned items through a
 * DetailCompareContext request; every other item goes to EditorOpener.startCompare.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CommitWizardCompare extends DoubleClickHandler {
    private final Logger4 logger;
    private final DialogFactory dialogFactory;
    private final RequestHandler requestHandler;
    private final ChangeDetector changeDetector;
    private final ProviderHolder providerHolder;
    private final DialogHost dialogHost;
    private final DialogBuilderFactory dialogBuilderFactory;
    private final TaskExecutor taskExecutor;
    private final ChangeModel changeModel;

    @Nullable
    public static CommitWizardCompare create(DoubleClickSource doubleClickChooser, DialogFactory dialogFactory, RequestHandler requestHandler, ChangeDetector changeDetector, ProviderHolder providerHolder, DialogHost dialogHost, DialogBuilderFactory dialogBuilderFactory, TaskExecutor taskExecutor, ChangeModel changeModel, Logger4 logger) {
        // Features are checked once, at creation; a handler that was created keeps working after
        // they change.
        return !dialogFactory.getFeatures().isEnabled() ? null : new CommitWizardCompare(doubleClickChooser, dialogFactory, requestHandler, changeDetector, providerHolder, dialogHost, dialogBuilderFactory, taskExecutor, changeModel, logger);
    }

    private CommitWizardCompare(@NotNull DoubleClickSource doubleClickChooser, DialogFactory dialogFactory, RequestHandler requestHandler, ChangeDetector changeDetector, ProviderHolder providerHolder, DialogHost dialogHost, DialogBuilderFactory dialogBuilderFactory, TaskExecutor taskExecutor, ChangeModel changeModel, Logger4 logger) {
        super(doubleClickChooser);
        this.dialogFactory = dialogFactory;
        this.requestHandler = requestHandler;
        this.changeDetector = changeDetector;
        this.providerHolder = providerHolder;
        this.dialogHost = dialogHost;
        this.dialogBuilderFactory = dialogBuilderFactory;
        this.taskExecutor = taskExecutor;
        this.changeModel = changeModel;
        this.logger = logger;
        // Registration happens inside the constructor, so every instance returned by create is
        // already attached to its source.
        doubleClickChooser.addHandler(this);
        this.setId("commit-wizard compare");
    }

    @Override
    protected boolean isApplicable(@NotNull DoubleClickSource context) {
        // The base class's conditions are checked first; if they fail, the selection is never
        // read.
        if (!super.isApplicable(context)) {
            return false;
        } else {
            CommitTableItem item = (CommitTableItem) context.getSelection();
            if (item == null) {
                return false;
            } else if (PlatformInfo.isDebugMode()) {
                return true;
            } else {
                ChangePath editContext = item.getChangeItem().getEntry();
                if (!editContext.isFile()) {
                    return false;
                } else {
                    return EditorOpener.canCompare(editContext.getLocation(), this.dialogFactory);
                }
            }
        }
    }

    protected void executeCompare(@NotNull DoubleClickSource context) {
        CommitTableItem item = (CommitTableItem) context.getSelection();
        // With nothing selected, the double click does nothing.
        if (item != null) {
            ChangePath editContext = item.getChangeItem().getEntry();
            // Unversioned items build a request from the session provider that is current at this
            // moment; all other items pass a one-element location list to startCompare.
            if (item.getChangeItem() instanceof UnversionedItem) {
                SessionRepositoryProvider provider = this.providerHolder.getProvider();
                DetailCompareContext detailContext = new DetailCompareContext(editContext.getLocation(), this.dialogHost, provider, this.dialogFactory, this.dialogBuilderFactory);
                this.requestHandler.handle(CommandWrapper.newInstance(detailContext, provider, this.dialogHost));
            } else {
                // Every compare gets a freshly created refresh task from the change model, and the
                // debug-mode flag is passed through as well.
                EditorOpener.startCompare(Collections.singletonList(editContext.getLocation()), this.changeDetector, PlatformInfo.isDebugMode(), this.dialogFactory, this.changeModel.createRefreshTask(), this.requestHandler, this.providerHolder, this.dialogHost, this.dialogBuilderFactory, this.taskExecutor, this.logger);
            }

        }
    }

    /**
     * The Object overrides cast the context to DoubleClickSource and forward to the typed methods.
     */
    @Override
    protected void runCompare(Object context) {
        this.executeCompare((DoubleClickSource) context);
    }

    @Override
    protected boolean isApplicableObject(Object context) {
        return this.isApplicable((DoubleClickSource) context);
    }
}
