/*
 * Computation that doRun runs on the SWT thread when a root filter is set. It creates the scan's
 * LocationRevealListener from the opener's workspace, root filter and progress sink.
 */
package talvatra;

class ScanResultProvider
        implements Computation
{
    final ProjectOpener project;

    ScanResultProvider(ProjectOpener project)
    {
        this.project = project;
    }

    public LocationRevealListener createResultProvider()
    {
        return LocationRevealListener.create(project.workspace, this.project.rootFilter, this.project.progressSink);
    }

    public Object compute()
    {
        return createResultProvider();
    }
}
