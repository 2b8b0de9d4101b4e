package talvatra;

/**
 * A browser of the working-copy tree of the project window.
 */
public interface TreeBrowser {
}
