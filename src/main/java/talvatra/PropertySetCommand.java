/*
 * Lets the user set one property on a single item, a list of items or a resource node. Each of the
 * three perform methods turns its selection into a list plus a flag telling whether it came from a
 * single item, then opens EditPropertyDialog. Only when the dialog's primary choice is taken does
 * applyPropertiesTo read the name, value and options and run an SvnPropertySetter through
 * CommandExecution. The property history in repositoryContext's store feeds the dialog and
 * receives each non-null value that is set.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Action to set a property on the selected items.
 */
public final class PropertySetCommand extends MultiSelectionAction {
    private final ModeSourceHolder fetchOptions;
    final PropertyEditorContext repositoryContext;
    private final com.miratra.app.gui.TextResources pageSink;

    public PropertySetCommand(@NotNull ActionSelectionContext ctx, ModeSourceHolder fetchOptions, @NotNull PropertyEditorContext repositoryContext, @NotNull com.miratra.app.gui.TextResources pageSink, @NotNull ViewContext viewContext) {
        super(ctx, viewContext);

        this.fetchOptions = fetchOptions;
        this.repositoryContext = repositoryContext;
        this.pageSink = pageSink;

        // The action registers itself with the selection context it was built from.
        ctx.addListener(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ListSelection listSelection, @NotNull ItemSelection itemSelection, @NotNull ResourceSelection node) {
        final boolean activeList = listSelection.isRestricted();
        final boolean activeItem = itemSelection.canEdit(true);
        final boolean activeNode = node.isModifiable(true);
        // The action is enabled when any one of the three selections allows it.
        return activeList || activeItem || activeNode;
    }

    @Override
    protected void performOnItems(@NotNull ActionSelectionContext ctx, @NotNull ItemSelection itemSelection) {
        // A single item is wrapped as a one-element list and is the only case passed with forItem
        // true.
        applyProperties(Collections.singletonList(itemSelection.getSingle()), true);
    }

    @Override
    protected void performOnList(@NotNull ActionSelectionContext ctx, @NotNull ListSelection listSelection) {
        applyProperties(listSelection.getItems(), false);
    }

    @Override
    protected void performOnNode(@NotNull ActionSelectionContext ctx, @NotNull ResourceSelection resourceSelection) {
        applyProperties(Collections.singletonList(resourceSelection.getRoot()), false);
    }

    private void applyProperties(final List selection, final boolean forItem) {
        final DialogHost host = context.getWindow();
        final List repositories = repositoryContext.getStore().getHistory();
        final EditPropertyDialog operation = new EditPropertyDialog(forItem, fetchOptions, pageSink, host, repositories);
        operation.show(new PrimaryChoiceListener() {
            @Override
            protected void onPrimary() {
                // The selection and flag are captured from the enclosing call, so the dialog's
                // result applies to the same items it was opened for.
                applyPropertiesTo(selection, forItem, operation);
            }
        });
    }

    private void applyPropertiesTo(List list, boolean singleLine, EditPropertyDialog dialog) {
        // The name must be non-null; Diagnostics.checkNotNull guards it before it reaches the
        // setter and the history.
        final String propertyName = (String) Diagnostics.checkNotNull((Object) dialog.getOriginalName());
        final String value = dialog.getValue();
        // Only a single item uses the depth the dialog reports; lists and nodes always use
        // Depth.DEFAULT.
        final Depth depth = singleLine ? dialog.getOriginalState() : Depth.DEFAULT;
        // For lists and nodes this flag is always true; for a single item it follows the dialog's
        // directory choice.
        final boolean withChangeLists = dialog.isIncludeDirectory() || !singleLine;
        final boolean searchRoot = dialog.isForce();

        final SvnPropertySetter setter = new SvnPropertySetter(ModelUtils.getFiles(list), propertyName, value, depth, withChangeLists, searchRoot, context.getWorkingCopy());
        CommandExecution.execute(context, new CommandFactory() {
            public ResourceConsumer createCommand(Repository repository, ResultSink scope, ProgressMonitor monitor, ProgressLog messageSink, ApplyOptions options) {
                final ResourceConsumer cmd = setter.createCommand(repository, scope, monitor, messageSink, options);
                // A null value is passed to the setter but never added to the history; a non-null
                // one is stored as the bytes from String.getBytes(), so in the platform default
                // charset.
                if (value != null) {
                    final SvnProperty property = SvnProperty.create(propertyName, value.getBytes(), false);
                    repositoryContext.getStore().add(property);
                }
                return cmd;
            }
        }, ViewSpec.create("Set Properties"));
    }
}
