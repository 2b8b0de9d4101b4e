package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the created svnserve profile the wizard's tunnel, refreshes the tunnel list, goes on to
 * the next page and saves the profile's password.
 */
class CreateRepositoryAction implements ResourceConsumer {
    final SvnServeProfile repository;
    final RepositoryCreator creator;

    CreateRepositoryAction(RepositoryCreator creator, SvnServeProfile repository) {
        this.creator = creator;
        this.repository = repository;
    }

    public void accept(@NotNull DialogHost context) {
        this.creator.wizard.setTunnel(this.repository);
        this.creator.wizard.updateTunnels();
        this.creator.wizard.showNextPage();
        // Saved as a login's "Save password" saves it: the master password is asked for (or set) first.
        this.repository.getPassword().load(new DefaultHostStore(context), new OutcomeCallback() {
            public void onSuccess() {
            }
        });
    }
}
