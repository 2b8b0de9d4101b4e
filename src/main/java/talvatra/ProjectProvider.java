/*
 * Gives access to the current working-copy project. Callers such as ProjectWatcher check the
 * result for null.
 */
package talvatra;

public interface ProjectProvider {
	WorkingCopyProject getProject();
}
