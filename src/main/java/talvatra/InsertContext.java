package talvatra;

/**
 * Where a project is added from; the project list takes it with every added project.
 */
public interface InsertContext {
}
