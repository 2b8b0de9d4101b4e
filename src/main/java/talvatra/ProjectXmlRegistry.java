/*
 * Builds the settings type registry for project files. It merges project settings types and
 * registers change set types. It then maps the "Projects", "Project" and "FileFilter" names to
 * their classes and creators, and finally merges the common registry.
 */
package talvatra;

public final class ProjectXmlRegistry
{
    public static SettingsTypeRegistry createXmlRegistry(AppPreferences preferences)
    {
        final DefaultRegistry defaultRegistry = new DefaultRegistry();

        defaultRegistry.mergeFrom(ProjectSettings.createRegistry(preferences));
        ChangeSetList.register(defaultRegistry);

        // Each name is paired with its class and the factory that supplies new instances of it.
        defaultRegistry.registerClassCreator("Projects", ProjectList.class, new ProjectsFactory());
        defaultRegistry.registerClassCreator("Project", WorkingCopyProject.class, new ProjectFactory());
        defaultRegistry.registerClassCreator("FileFilter", ViewSettings2.class, new FileFilterFactory());
        defaultRegistry.mergeFrom(CommonXmlRegistry.createXmlRegistry());

        return defaultRegistry;
    }
}
