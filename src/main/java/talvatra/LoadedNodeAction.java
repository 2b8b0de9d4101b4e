package talvatra;

import java.io.File;

class LoadedNodeAction extends PrimaryChoiceListener {
    final OpenWorkingCopyWizard loader;
    final NodeLoadListener owner;

    LoadedNodeAction(NodeLoadListener owner, OpenWorkingCopyWizard loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    protected void onPrimary() {
        // An existing working copy is opened. Otherwise the chosen directory is either scanned or
        // registered as a new entry, depending on the current-window flag.
        WorkingCopyProject selected = this.loader.getWorkingCopy();
        if(selected != null) {
            this.owner.owner.runAfterLoad(selected, ViewMode.DEFAULT);
        } else {
            File file = this.loader.getDirectory();
            if(this.loader.isInCurrentWindow()) {
                this.owner.owner.openFile(file);
            } else {
                this.owner.owner.createFileEntry(file, this.loader.getMode(), this.loader.getProject());
            }
        }

    }
}
