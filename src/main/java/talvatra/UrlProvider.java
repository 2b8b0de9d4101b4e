/*
 * Supplies a repository URL to code that needs only the URL.
 */
package talvatra;

public interface UrlProvider {
    RepositoryUrl getUrl();
}
