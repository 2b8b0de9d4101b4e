/*
 * LocalPathChooser whose default location is read from a RevisionSource on every call, so the path
 * typed in the field resolves against whatever URL the source holds at that moment.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class RepositoryPathChooser extends LocalPathChooser {

    @Override
    @Nullable
    protected RepositoryUrl getDefaultLocation() {
        // A null URL here makes readLocation return null, so both resolving and browsing stop.
        return location.getUrl();
    }

    RepositoryPathChooser(
        InputBase input,
        ServiceContext2 services, boolean strictBaseLocation, DialogHost settings,
        boolean pegAllowed, RevisionSource locationsource) {
        super(input, services, strictBaseLocation, settings, pegAllowed);
        location = locationsource;
    }
    final RevisionSource location;
}
