/*
 * Holds three RepositoryUrl references fixed at construction; it does not override equals or
 * hashCode, so instances compare by identity.
 */
package talvatra;

public class UrlTriple {
    private final RepositoryUrl first;
    private final RepositoryUrl second;
    private final RepositoryUrl third;

    public UrlTriple(final RepositoryUrl first, final RepositoryUrl second, final RepositoryUrl third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public RepositoryUrl getFirst() {
        return first;
    }

    public RepositoryUrl getSecond() {
        return second;
    }

    public RepositoryUrl getThird() {
        return third;
    }
}
