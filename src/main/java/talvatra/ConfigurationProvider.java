package talvatra;

/**
 * Gives access to a ProjectSettings object through one method.
 */
public interface ConfigurationProvider
{
	ProjectSettings getConfiguration();
}
