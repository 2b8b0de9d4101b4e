/*
 * Answers queries about entries a plug-in received in a selection. The constructor copies the
 * selection's wrapper-to-status map. Each query looks up an entry's status, takes its repository
 * URL and resolves it. The tag or branch name comes from tag/branch layouts, and the user name
 * from repository profiles. An entry outside that selection makes the lookup throw
 * IllegalArgumentException; a missing URL, layout, classification or usable profile yields null.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.SvnEntry;
import com.miratra.openapi.talvatra.file.SvnEntryQuery;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Provides information on given {@link SvnEntry}s.
 */
public final class SvnEntryQueryImpl implements SvnEntryQuery {
    /**
     * Maps each wrapper to its original status; it is filled only in the constructor and never
     * changed afterwards.
     */
    private final Map entries = new HashMap();
    private final ViewContext tagBranchContext;
    private final RepositoryProfiles profileContext;

    public SvnEntryQueryImpl(SelectedSvnFilesImpl selectedSvnFilesImpl,
                             @NotNull ViewContext tagBranchContext,
                             @NotNull RepositoryProfiles profileContext) {
        this.tagBranchContext = tagBranchContext;
        this.profileContext = profileContext;
        selectedSvnFilesImpl.fillMap(this.entries);
    }

    public SvnEntryQueryImpl(SelectedSvnDirectoriesImpl selectedSvnDirectoriesImpl,
                             @NotNull ViewContext tagBranchContext,
                             @NotNull RepositoryProfiles profileContext) {
        this.tagBranchContext = tagBranchContext;
        this.profileContext = profileContext;
        selectedSvnDirectoriesImpl.fillMap(this.entries);
    }

    // From interface SvnEntryQuery

    @Override
    public String getTagBranchName(SvnEntry e) {
        // An entry from another selection throws here, before any null check.
        AbstractStatus status = lookupEntry(e);
        RepositoryUrl url = status.getLocation();
        if (url == null) {
            return null;
        }

        LayoutRegistry tagBranchManager = this.tagBranchContext.getTagBranchLayouts();
        // With no layout matching the URL, the result is null.
        TagBranchLayout layout = tagBranchManager.findLayout(url, true);
        if (layout == null) {
            return null;
        }

        // The location is classified within the chosen layout; a null classification yields null.
        LayoutLocation location = layout.getMatcher().classify(url);
        if (location == null) {
            return null;
        }

        return location.getName();
    }

    @Override
    public String getRepositoryProfileUserName(SvnEntry e) {
        AbstractStatus status = lookupEntry(e);
        RepositoryUrl url = status.getLocation();
        if (url == null) {
            return null;
        }

        SvnLocation profile = this.profileContext.findProfile(url);
        // AuthenticatedRepository is checked first, so a profile of both types reports that user
        // name.
        if (profile instanceof AuthenticatedRepository) {
            return ((AuthenticatedRepository)profile).getUsername();
        }
        if (profile instanceof SvnSshProfile) {
            return ((SvnSshProfile)profile).getConnector().getLoginName();
        }
        // A null profile or any other profile type falls through to null.
        return null;
    }

    // Private methods

    private AbstractStatus lookupEntry(SvnEntry e) {
        // The lookup uses the wrapper keys' equality. An unknown entry throws rather than
        // returning null, so the query methods' null results only ever mean missing repository
        // data.
        AbstractStatus status = (AbstractStatus)this.entries.get(e);
        if (status == null) {
            throw new IllegalArgumentException("Unexpected entry");
        }
        return status;
    }
}
