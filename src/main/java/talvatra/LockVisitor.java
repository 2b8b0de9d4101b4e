package talvatra;

/**
 * The handler of one refreshed root that a lock scanner creates.
 */
public interface LockVisitor extends RemoteStateHandler<DirectoryNodeStatus> {
}
