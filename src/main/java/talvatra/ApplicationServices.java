package talvatra;

/**
 * Gives access to the start-settings holder and the repository formatting source.
 */
public interface ApplicationServices
{
	StartSettingsHolder getStartSettingsHolder();

	FormatSettingsSource getRepositoryModel();
}
