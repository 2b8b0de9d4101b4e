/*
 * Runs on the switch dialog's primary choice. It reads the dialog's settings, builds a
 * SwitchOperation for the request's node with the stored layout and the controller's shared form
 * state, and executes it under the Switch title.
 */
package talvatra;

class SwitchRunJob extends PrimaryChoiceListener {
    final SwitchDialog runner;
    final AbstractStatus request;
    final TagBranchLayout callback;
    final SwitchController owner;

    SwitchRunJob(SwitchController owner, SwitchDialog runner, AbstractStatus request, TagBranchLayout callback) {
        this.owner = owner;
        this.runner = runner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected void onPrimary() {
        UrlRevision target = this.runner.getTargetLocation();
        Long revision = this.runner.getRevision();
        Depth depth = this.runner.getSelectedRevision();
        boolean depthSticky = this.runner.isPegged();
        // Values are matched by position: isBranchSelected feeds allowObstructions, isTagSelected
        // feeds includeExternals, isTrunkSelected feeds ignoreAncestry, and getSelectedRevision
        // supplies the depth.
        boolean force = this.runner.isBranchSelected();
        boolean externals = this.runner.isTagSelected();
        boolean ignoreAncestry = this.runner.isTrunkSelected();
        // The source node is passed as null, so SwitchOperation skips notifyRelocation for this
        // run and the layout root stays as it is.
        SwitchOperation operation = new SwitchOperation(this.request.getNode(), target, revision, depth, depthSticky, force, externals, ignoreAncestry, null, this.callback, this.owner.switchCache);
        CommandExecution.execute(this.owner.context, operation, SwitchController.createTitle());
    }
}
