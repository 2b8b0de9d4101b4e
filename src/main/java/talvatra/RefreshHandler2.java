/*
 * Ignores the host it is given and refreshes the owning job's page.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RefreshHandler2 implements ResourceConsumer {
    final LicenseRequestJob owner;

    RefreshHandler2(LicenseRequestJob owner) {
        this.owner = owner;
    }

    @Override
    public void accept(@NotNull DialogHost dialogHost) {
        owner.page.refresh();
    }
}
