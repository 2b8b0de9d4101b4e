package talvatra;

/**
 * Creates a new default ProjectTreeSettings for nodes stored under the "TransactionSettings" name.
 */
final class TransactionSettingsFactory implements NodeCreator
{
	public Visitor create() 
	{
		return new ProjectTreeSettings();
	}
}
