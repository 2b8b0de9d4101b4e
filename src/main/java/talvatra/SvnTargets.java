/*
 * Converts a collection of targets into files through FileCollector and adds each file as a target
 * of an SVNKit operation, in the order returned.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.tmatesoft.svn.core.wc2.SvnOperation;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public class SvnTargets {
    public static void addTargets(SvnOperation operation, Collection targets) {
        for (Iterator i = FileCollector.toFiles(targets).iterator(); i.hasNext();) {
            File file = (File)i.next();
            operation.addTarget(SvnTarget.fromFile(file));
        }
    }
}
