package talvatra;

/**
 * Creates a new default ProjectTreeSettings for nodes stored under the "TmateSettings" name.
 */
final class TmateSettingsFactory implements NodeCreator
{
	public Visitor create() 
	{
		return new ProjectTreeSettings();
	}
}
