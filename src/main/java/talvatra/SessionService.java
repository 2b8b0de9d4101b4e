/*
 * Supplies conflict solver settings, temporary content handlers, UI settings and shared services
 * to the conflict resolution classes.
 */
package talvatra;

public interface SessionService {

    FileSettings getFileSource();

    ConflictSolverSettings getConflictOptions();

    StringProvider getTempFactory();

    UiSettings getRepositoryRef();

    AcceleratorPreferences getStatusCache();

    ListenerRegistry getNodeSource();

    ServiceContainer getTreeStore();

    RichDisplayHost getDiffFactory();
}
