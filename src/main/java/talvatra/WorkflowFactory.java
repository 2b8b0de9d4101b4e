/*
 * Factory that returns a history-loading step when the license settings have any date. Otherwise
 * it returns an unsupported step carrying the not-available message.
 */
package talvatra;

public class WorkflowFactory implements CheckOutFactory {

    private final DatedLicense settings;

    public WorkflowFactory(DatedLicense settings) {
        this.settings = settings;
    }

    public CheckOutStep create(RepositoryLocation repositoryLocation, RepositoryUrl repositoryRoot, ServiceContext3 repository, WorkingCopyLocation workingCopyLocation, DialogHost dialogHost) {
        // A null location or root fails with IllegalArgumentException before the license settings
        // are consulted.
        if (repositoryLocation == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryRoot == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return this.settings.hasAnyDate() ? new RepositoryHistoryLoader(repositoryRoot, repository, workingCopyLocation, dialogHost) : new UnsupportedCheckOutStep(CheckOutTexts.notAvailableMessage());
    }
}
