package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the revision source of a revision selector: an embedded log browser that starts from the
 * host's location.
 */
final class RevisionSources {
    private RevisionSources() {
    }

    @NotNull
    public static ModelHolder create(@NotNull final RevisionHost host, @NotNull final ServiceContext3 context, @NotNull DialogHost owner, @Nullable LogBrowserCallback callback) {
        // The host is asked on every call, so the browser starts from the host's location at that
        // moment.
        return LogBrowser.createEmbedded(new SelectionSource() {
            public UrlRevision getCurrentRevision() {
                return host.getRepositoryLocation();
            }

            public RepositoryUrl getUrl() {
                return host.getRepository();
            }

            public RepositoryUrlFormatter getUrlFormatter() {
                return host.getUrlFormatter();
            }

            public LogLineSink getMessageWriter() {
                return host.getMessageWriter();
            }

            public LayoutPaths lookupNode(RepositoryUrl url) {
                // The tag/branch layout found for url supplies the matcher; a url with no layout
                // yields null.
                final TagBranchLayout layout = context.getRepository().getTagBranchLayouts().findLayout(url, true);
                return layout != null ? layout.getMatcher() : null;
            }
        }, context, owner, callback);
    }
}
