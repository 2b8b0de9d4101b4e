package talvatra;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

final class RepositoryPathChooser extends LocalPathChooser {

    @Override
    @Nullable
    protected RepositoryUrl getDefaultLocation() {
        try {
            return location.getLocation();
        } catch (SVNException svnexception) {
            return null;
        }
    }

    RepositoryPathChooser(
        InputBase input,
        ServiceContext2 services, boolean strictBaseLocation, DialogHost settings,
        boolean pegAllowed, LocationSource locationsource) {
        super(input, services, strictBaseLocation, settings, pegAllowed);
        location = locationsource;
    }
    final LocationSource location;
}
