package talvatra;

/**
 * Style of a revision graph: the colors and row styles that its columns and renderers paint with.
 */
public interface Resources {
}
