/*
 * Lets the user edit externals for one selected directory. The action is usable when the item
 * selection can merge or the resource selection is modifiable. Running it on an item or on a
 * resource node hands the chosen DirectoryNodeStatus to launch. Launch bundles that node with the
 * three injected services and the inherited context into an ExternalsPropertyHandler and registers
 * it through CommandWrapper. The constructor registers the action with its selection context once
 * all fields are set.
 */
package talvatra;

public final class EditExternalsAction extends MultiSelectionAction {
    /**
     * The three service fields are stored once and passed unchanged into every
     * ExternalsPropertyHandler that launch creates.
     */
    private final ServiceContext2 repository;
    private final ServiceContext3 serviceContext;
    private final SvnServices propertyHandler;

    public EditExternalsAction(ActionSelectionContext context, ServiceContext2 repository, ServiceContext3 serviceContext,
                               SvnServices propertyHandler, ViewContext viewContext) {
        // Java runs the superclass constructor before these checks, so a null context or
        // viewContext reaches it before the IllegalArgumentException here. Argument numbers in the
        // messages count from 0 in parameter order, so viewContext is Argument 4.
        super(context, viewContext);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repository == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (serviceContext == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (propertyHandler == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.repository = repository;
        this.serviceContext = serviceContext;
        this.propertyHandler = propertyHandler;

        // Registration comes last, so the context only ever sees the action with all three fields
        // assigned.
        context.register(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection, ResourceSelection resourceSelection) {
        if (listSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (itemSelection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (resourceSelection == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Either flag alone enables the action. For example, canMerge true with isModifiable false
        // still returns true.
        boolean mergeAllowed = itemSelection.canMerge(true);

        boolean nodeAllowed = resourceSelection.isModifiable(true);
        return (mergeAllowed) || (nodeAllowed);
    }

    @Override
    protected void performOnItems(ActionSelectionContext context, ItemSelection view) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // Item selections use their single selected entry as the directory whose externals are
        // edited.
        launch(view.getSingle());
    }

    @Override
    protected void performOnList(ActionSelectionContext context, ListSelection view) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        throw new IllegalColumnException();
    }

    @Override
    protected void performOnNode(ActionSelectionContext context, ResourceSelection view) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // Resource selections use the root of the selected node instead.
        launch(view.getRoot());
    }

    private void launch(DirectoryNodeStatus node) {
        // A fresh handler is built on every launch, so no editing state carries over between runs.
        ExternalsPropertyHandler callback = new ExternalsPropertyHandler(node, this.repository, this.serviceContext, this.propertyHandler, this.context);

        CommandWrapper.register(this.context, callback);
    }
}
