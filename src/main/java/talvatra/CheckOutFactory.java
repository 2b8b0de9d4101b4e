/*
 * Builds a check-out step from a repository location, root URL, working-copy location and dialog
 * host.
 */
package talvatra;

public interface CheckOutFactory {

    CheckOutStep create(RepositoryLocation repositoryLocation, RepositoryUrl repositoryRoot, ServiceContext3 repository, WorkingCopyLocation workingCopyLocation, DialogHost dialogHost);
}
