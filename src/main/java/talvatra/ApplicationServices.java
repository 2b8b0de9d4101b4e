package talvatra;

/**
 * Gives access to the log model, the start-settings holder and the repository formatting source.
 */
public interface ApplicationServices
{
	LogModel getLogModel();

	StartSettingsHolder getStartSettingsHolder();

	FormatSettingsSource getRepositoryModel();
}
