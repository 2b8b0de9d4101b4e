/*
 * Holds one fixed repository URL and returns it as its UrlProvider value.
 */
package talvatra;

public class UrlHolder implements UrlProvider {
    private final RepositoryUrl url;

    public UrlHolder(RepositoryUrl url) {
        this.url = url;
    }

    public RepositoryUrl getUrl() {
        return url;
    }
}
