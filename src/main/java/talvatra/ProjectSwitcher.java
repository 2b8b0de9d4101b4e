/*
 * Contract the project menu uses to ask whether a project is open or current, and to switch to a
 * project with a Runnable to use when opening it.
 */
package talvatra;

public interface ProjectSwitcher {
	public boolean isOpen(NamedItem project);

	public void switchTo(NamedItem project, Runnable openRunnable);

	public boolean isCurrent(NamedItem project);
}
