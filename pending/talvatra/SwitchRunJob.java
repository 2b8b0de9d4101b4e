package talvatra;

/**
 * Gathers the runner's confirmed options and executes the switch command.
 */
class SwitchRunJob extends PrimaryChoiceListener {
    final SwitchRunner runner;
    final AbstractStatus request;
    final TagBranchLayout callback;
    final SwitchController owner;

    SwitchRunJob(SwitchController owner, SwitchRunner runner, AbstractStatus request, TagBranchLayout callback) {
        this.owner = owner;
        this.runner = runner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected void onPrimary() {
        UrlRevision target = this.runner.getTargetRevision();
        Long revision = this.runner.getRevision();
        Depth depth = this.runner.getDepth();
        boolean depthSticky = this.runner.isDepthSticky();
        boolean force = this.runner.isAllowObstructions();
        boolean externals = this.runner.isIncludeExternals();
        boolean ignoreAncestry = this.runner.isIgnoreAncestry();
        // The project node argument is passed as null, so the operation never updates the layout
        // root on this path.
        SwitchOperation operation = new SwitchOperation(this.request.getNode(), target, revision, depth, depthSticky, force, externals, ignoreAncestry, null, this.callback, this.owner.switchCache);
        CommandExecution.execute(this.owner.context, operation, SwitchController.createTitle());
    }
}
