/*
 * Static queries over the projects of a ProjectList. findMatchingRoot picks the project whose
 * roots relate to a selected path, and findStandaloneRoots gathers the projects that have no root
 * that is a real directory.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ProjectLookup {
    /**
     * Each root of each project is related to selPath, and the first root whose relation isWithin
     * ends the search at once with its project. Otherwise the first related root is kept, and a
     * later related root replaces it unless re-relating the kept root gives null or within. Null
     * is returned when no root relates or the list is empty.
     */
    public static @Nullable WorkingCopyProject findMatchingRoot(ProjectList projectManager, File selPath) {
        File matchingRoot = null;
        WorkingCopyProject matchingProject = null;

        projectLoop:
        for (final WorkingCopyProject project : (List<WorkingCopyProject>) projectManager.getProjects()) {
            for (final File root : project.getRoots()) {
                PathRelation relativePath = PathRelations.relativize(root, selPath);
                if (relativePath == null) {
                    // Not under root
                    continue;
                }
                else if (relativePath.isWithin()) {
                    matchingProject = project;
                    break projectLoop;
                }
                else {
                    if (matchingRoot == null) {
                        matchingRoot = root;
                        matchingProject = project;
                        continue;
                    }
                    else {
                        final PathRelation rel = PathRelations.relativize(matchingRoot, selPath);
                        if (rel == null || rel.isWithin())
                            continue;
                    }

                    matchingRoot = root;
                    matchingProject = project;
                }
            }
        }
        return matchingProject;
    }

    public static Collection findStandaloneRoots(ProjectList manager) {
        List standalones = new ArrayList();

        projectLoop:
        for (final WorkingCopyProject project : (List<WorkingCopyProject>) manager.getProjects()) {
            final RootList rootList = project.getRoots();
            for (final File root : rootList) {
                // One root that is a real directory excludes the whole project, so a project with
                // no roots is always included.
                if (FileTypeUtil.isRealDirectory(root, true))
                    continue projectLoop;
            }
            standalones.add(project);
        }
        return standalones;
    }
}
