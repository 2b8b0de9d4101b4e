package talvatra;

final class ProjectsFactory
        implements NodeCreator
{
    /**
     * Creates the node for the "Projects" element.
     */
    public State create()
    {
        return new ProjectList();
    }
}
