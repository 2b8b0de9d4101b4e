package talvatra;

public interface LockVisitor {
}
