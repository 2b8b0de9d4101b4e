package talvatra;

/**
 * The place a new project comes from when it is stored.
 */
public interface ProjectSource extends InsertContext {
}
