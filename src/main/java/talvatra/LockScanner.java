package talvatra;

public interface LockScanner {
}
