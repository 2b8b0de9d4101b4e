package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the created svnserve profile the wizard's tunnel, refreshes the tunnel list and goes on to
 * the next page.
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
    }
}
