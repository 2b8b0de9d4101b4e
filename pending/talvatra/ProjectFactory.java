package talvatra;

final class ProjectFactory
        implements NodeCreator
{
    /**
     * Creates the empty node for the "Project" element. Fields are filled later by visit.
     */
    public State create()
    {
        return Project2.createEmpty();
    }
}
