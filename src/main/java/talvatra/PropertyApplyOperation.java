/*
 * Brings the properties of one working-copy location in line with a desired set. createCommand
 * reads the current WORKING-revision properties into a map keyed by name, writes each desired
 * property that is absent or has a different value, and, when pruneMissing is set, clears every
 * current property whose name is not among the desired ones. All writes go through PropertyWriter
 * with one operation factory built from the repository and the result sink's handler. Afterwards
 * the monitor is refreshed for the location and no consumer is returned.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

public final class PropertyApplyOperation implements CommandFactory {
    private final RepositoryLocation workingCopy;
    private final Collection desiredProperties;
    private final boolean recursive;
    private final boolean pruneMissing;

    public PropertyApplyOperation(@NotNull RepositoryLocation workingCopy, @NotNull Collection desiredProperties, boolean recursive, boolean pruneMissing) {
        this.workingCopy = workingCopy;
        // The desired properties are copied into a HashSet, so later changes to the caller's
        // collection do not reach this operation and equal entries collapse into one.
        this.desiredProperties = new HashSet(desiredProperties);
        this.recursive = recursive;
        this.pruneMissing = pruneMissing;
    }

    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog logSink, ApplyOptions options) throws SVNException {
        final SvnOperationFactory factory = repository.createOperationFactory(resultSink.createHandler(logSink, options));
        final Map current = loadCurrentProperties(workingCopy, repository);
        final Set seenKeys = new HashSet();

        /* Set current properties to desired.
         */
        final Iterator iterator = desiredProperties.iterator();
        while (iterator.hasNext()) {
            final SvnProperty desired = (SvnProperty) iterator.next();
            final String propertyName = desired.getName();
            // Names are recorded even when no write is needed, so an unchanged property is never
            // pruned below.
            seenKeys.add(propertyName);

            final SvnProperty found = (SvnProperty) current.get(propertyName);
            if ((found == null) || !CompareUtils.equal(found.getValue(), desired.getValue())) {
                PropertyWriter.setProperty(workingCopy, desired, recursive, factory);
            }
        }

        /* Remove properties not found in the list to set.
         */
        if (pruneMissing) {
            // A copy of the key set is taken, so removeAll does not remove entries from the map
            // itself.
            final Set toPrune = new HashSet(current.keySet());
            toPrune.removeAll(seenKeys);

            final Iterator k = toPrune.iterator();
            while (k.hasNext()) {
                final String propertyName = (String) k.next();
                // Pruning writes a property with a null value under the same name.
                PropertyWriter.setProperty(workingCopy, SvnProperty.create(propertyName, null, false), recursive, factory);
            }
        }

        monitor.refresh(workingCopy);
        return null;
    }

    private Map loadCurrentProperties(RepositoryLocation fileOrUrl, Repository repository) {
        final Map result = new HashMap();

        final List currentProperties = PropertyReader.readProperties(fileOrUrl, SVNRevision.WORKING, repository);
        final Iterator properties = currentProperties.iterator();
        while (properties.hasNext()) {
            final SvnProperty property = (SvnProperty) properties.next();
            // With duplicate names, a later property in the list replaces the earlier one.
            result.put(property.getName(), property);
        }

        return result;
    }
}
