/*
 * Placeholder that is both a step and a factory. The step is never available, execute and cancel
 * do nothing, and getMessage returns the text it was given.
 */
package talvatra;

public class UnsupportedCheckOutStep implements CheckOutStep, CheckOutFactory {

    private final String message;

    public UnsupportedCheckOutStep(String message) {
        this.message = message;
    }

    public CheckOutStep create(RepositoryLocation path, RepositoryUrl repositoryRoot, ServiceContext3 repository, WorkingCopyLocation workingCopyLocation, DialogHost dialogHost) {
        // Fails with IllegalArgumentException on a null location or root, and otherwise always
        // returns null instead of a step.
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryRoot == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return null;
    }

    public String getMessage() {
        return this.message;
    }

    public void execute(ObjectSink callback) {
    }

    public boolean isAvailable() {
        return false;
    }

    public void cancel() {
    }
}
