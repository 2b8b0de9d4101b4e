package talvatra;

final class ProjectsFactory
        implements NodeCreator
{
    /**
     * Creates the node for the "Projects" element.
     */
    public Visitor create()
    {
        return new ProjectList();
    }
}
