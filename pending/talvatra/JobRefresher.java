package talvatra;

/**
 * Reloads the repository model on every change notification.
 */
class JobRefresher implements ChangeHandler4 {
    final ProjectWindow context;

    JobRefresher(ProjectWindow context) {
        this.context = context;
    }

    public void notifyChanged() {
        context.repositoryModel.reload();
    }
}
