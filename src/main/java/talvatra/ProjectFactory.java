/*
 * Supplies WorkingCopyProject.createEmpty(), the creator registered for "Project" in
 * ProjectXmlRegistry.
 */
package talvatra;

final class ProjectFactory
        implements NodeCreator
{
    public Visitor create()
    {
        return WorkingCopyProject.createEmpty();
    }
}
