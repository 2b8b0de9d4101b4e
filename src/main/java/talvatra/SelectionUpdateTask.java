/*
 * Handles the browser dialog's primary choice by writing the selected root and entry into the
 * chooser. When pegs are allowed, the browser's revision is also written as the field's peg. With
 * strictBaseLocation and a known base location, a selection under a different root raises
 * AssertionFailure before anything is written.
 */
package talvatra;

class SelectionUpdateTask extends PrimaryChoiceListener {
    final RepositoryBrowserDialog task;
    final RepositoryUrl baseLocation;
    final AbstractRevisionPathChooser chooser;

    SelectionUpdateTask(AbstractRevisionPathChooser chooser, RepositoryBrowserDialog dialog, RepositoryUrl repositoryUrl) {
        this.chooser = chooser;
        task = dialog;
        baseLocation = repositoryUrl;
    }

    @Override
    protected void onPrimary() {
        Long revision = task.getRevision();
        RepositoryUrl selectedRoot = task.getSelectedPath();
        RepoPath selectedPath = task.getSelectedEntry();
        if (chooser.strictBaseLocation && baseLocation != null && !selectedRoot.equals(baseLocation))
            throw new AssertionFailure((new StringBuilder())
                .append("selectedRoot = ")
                .append(selectedRoot)
                .append(", baseLocation = ")
                .append(baseLocation).toString());
        // setLocation keeps the field's old peg suffix; the next step replaces it with the
        // browser's revision only when pegs are allowed.
        chooser.setLocation(selectedRoot.withPath(selectedPath));
        if (chooser.pegAllowed)
            chooser.setPegRevision(PegRevision.of(revision));
    }

}
