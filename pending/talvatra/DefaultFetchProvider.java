package talvatra;

final class DefaultFetchProvider implements NodeCreator {
    /**
     * Each call delegates to FetchVisitorFactory for a new visitor.
     */
    public Visitor create() {
        return FetchVisitorFactory.createVisitor();
    }
}
