/*
 * Holds the working-copy projects and reads and writes them as an XML file. load parses the file
 * through ProjectXmlRegistry and drops any project that has no root. On settings, XML or
 * missing-file errors it returns an empty list instead of failing. Adding a project first removes
 * every existing project whose roots overlap the new one. fixMultipleRoots cuts each project down
 * to one root when the license has no date, and keeps a backup copy of the file.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ProjectList extends ProjectListBase {
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.projects");

	public static ProjectList load(File projectFile, Set ignoredPaths, AppPreferences preferences) {
		if (projectFile == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (ignoredPaths == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (preferences == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		try {
			ProjectList projectList = (ProjectList) XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(projectFile), ProjectXmlRegistry.createXmlRegistry(preferences), ObjectSetFactory.create());
			// Iterates over a copy because removeProject changes the list being walked.
			Iterator iterator = (new ArrayList(projectList.getProjects())).iterator();

			while (iterator.hasNext()) {
				WorkingCopyProject project = (WorkingCopyProject) iterator.next();
				if (project.getRoots().getFiles().isEmpty()) {
					LOG.warn("Project " + project.getName() + " has not root; will be removed from the project list now.");
					projectList.removeProject(project);
				}
			}

			return projectList;
		} catch (SettingsException e) {
			// Settings and XML errors are recorded together with the ignoredPaths set, while a
			// missing file is only logged. All three cases fall through to an empty list, and any
			// other exception reaches the caller.
			CommandErrorHandler.recordFailedFile(e, projectFile, LOG, ignoredPaths);
		} catch (XmlException e) {
			CommandErrorHandler.recordFailedFile(e, projectFile, LOG, ignoredPaths);
		} catch (FileNotFoundException e) {
			CommandErrorHandler.logMissingFile(e, projectFile, LOG);
		}

		return new ProjectList();
	}

	public void addProject(WorkingCopyProject project, InsertContext selectionContext) {
		if (project == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (selectionContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Projects whose roots RootList.overlaps reports as overlapping the new project's roots
		// are removed before the add. In effect, the new project replaces them.
		this.removeMatchingRoots(project.getRoots());
		super.addProject(project, selectionContext);
	}

	public void fixMultipleRoots(DatedLicense license, File projectFile) {
		if (license == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (projectFile == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Runs only when the license has no date. Each project with more than one root keeps only
		// its first root; for example, roots [a, b] become [a].
		if (!license.hasAnyDate()) {
			boolean modified = false;

			Iterator iterator = this.getProjects().iterator();
			while (iterator.hasNext()) {
				WorkingCopyProject project = (WorkingCopyProject) iterator.next();
				if (project.getRoots().getFiles().size() > 1) {
					File root = project.getRoots().getFiles().get(0);
					LOG.warn("Retaining single root " + root + " for project " + project.getName());
					project.setRoots(new RootList(root));
					modified = true;
				}
			}

			// If any project changed, the file is copied to the same path plus ".multiple-roots";
			// for example, projects.xml becomes projects.xml.multiple-roots. A failed copy is
			// logged, not thrown. The trimmed list itself is not saved here.
			if (modified) {
				String absolutePath = projectFile.getAbsolutePath();

				try {
					if (false) {
						throw (IOException) null;
					}
					File backupPath = new File(absolutePath + ".multiple-roots");
					FileUtils2.copyFile(projectFile, backupPath);
					LOG.warn("Original " + projectFile + " has been copied to " + backupPath + ".");
				} catch (IOException e) {
					LOG.warn(e.getMessage(), e);
				}
			}

		}
	}

	public boolean containsProject(WorkingCopyProject project) {
		Iterator iterator = this.getModel().getItems().iterator();

		WorkingCopyProject currentProject;
		// Compares by identity, so an equal but distinct project object gives false. An empty
		// model also gives false.
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			currentProject = (WorkingCopyProject) iterator.next();
		} while (currentProject != project);

		return true;
	}

	public void save(File projectFile, AppPreferences preferences) throws IOException {
		if (projectFile == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		try {
			// Writes UTF-8 XML under the root element "Projects". A SettingsException is reported
			// and not rethrown, while an IOException reaches the caller.
			XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "Projects", ProjectXmlRegistry.createXmlRegistry(preferences)), projectFile, "UTF-8");
		} catch (SettingsException e) {
			Diagnostics.reportException(e);
		}

	}

	private boolean removeMatchingRoots(RootList roots) {
		ProjectListModel model = this.getModel();
		boolean removed = false;

		Iterator iterator = model.getItems().iterator();

		while (iterator.hasNext()) {
			WorkingCopyProject project = (WorkingCopyProject) iterator.next();
			// Removes every project that overlaps the given roots and returns whether any project
			// was removed.
			if (RootList.overlaps(roots, project.getRoots())) {
				Diagnostics.check(model.remove(project));
				removed = true;
			}
		}

		return removed;
	}

	/**
	 * Routes the generic add through the WorkingCopyProject overload so overlapping roots are removed; other
	 * item types fail the cast.
	 */
	@Override
	public void addProject(NamedItem item, InsertContext selectionContext) {
		this.addProject((WorkingCopyProject) item, selectionContext);
	}
}
