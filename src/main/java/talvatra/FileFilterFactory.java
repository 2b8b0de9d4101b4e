/*
 * Supplies a new ViewSettings2, the creator registered for "FileFilter" in ProjectXmlRegistry.
 */
package talvatra;

final class FileFilterFactory
        implements NodeCreator
{
    public Visitor create()
    {
        return new ViewSettings2();
    }
}
