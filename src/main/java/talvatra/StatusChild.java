package talvatra;

/**
 * Fields are set once in the constructor and never changed.
 */
final class StatusChild {
    private final WorkingFile path;
    private final Revision revision;
    private final NodeKind kind;
    private final NodeStatus nodeStatus;
    private final PropertyStatus propertyStatus;

    public StatusChild(WorkingFile path, Revision revision, NodeKind kind, NodeStatus nodeStatus, PropertyStatus propertyStatus) {
        this.path = path;
        this.revision = revision;
        this.kind = kind;
        this.nodeStatus = nodeStatus;
        this.propertyStatus = propertyStatus;
    }

    public WorkingFile getPath() {
        return path;
    }

    public Revision getRevision() {
        return revision;
    }

    public NodeKind getKind() {
        return kind;
    }

    public NodeStatus getNodeStatus() {
        return nodeStatus;
    }

    public PropertyStatus getPropertyStatus() {
        return propertyStatus;
    }

    public String toString() {
        // For display only; the path is left out of the text.
        return kind + " " + nodeStatus + " " + propertyStatus + " " + revision;
    }
}
