/*
 * Table column showing the user name for a location: the stored user name for authenticated
 * repositories, and the connector's login name for SSH profiles. When that name is null it shows
 * "<Anonymous>". Any other location type raises AssertionFailure.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class NameFormatter extends TextColumn {
    public NameFormatter() {
        super(RepositoryTexts.userColumnTitle());
    }

    public String nameOf(@NotNull SvnLocation entry) {
        String name;
        if (entry instanceof AuthenticatedRepository) {
            name = ((AuthenticatedRepository) entry).getUsername();
        } else if (entry instanceof SvnSshProfile) {
            name = ((SvnSshProfile) entry).getConnector().getLoginName();
        } else {
            throw new AssertionFailure();
        }

        if (name == null) {
            name = "<Anonymous>";
        }
        return name;
    }

    @Override
    public String getText(Object data) {
        final SvnLocation entry = (SvnLocation) data;
        return nameOf(entry);
    }
}
