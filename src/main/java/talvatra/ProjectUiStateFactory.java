package talvatra;

/**
 * Creates UiSettings2 for "ProjectUiSettings".
 */
final class ProjectUiStateFactory implements NodeCreator
{
	public Visitor create() 
	{
		// Returns a new UiSettings2 instance on every call.
		return new UiSettings2();
	}
}
