/*
 * Builds a fixed lookup from EntryStatusKind to a private immutable pair of short label and long
 * description. The static initializer fills it once with 17 kinds. getLabel and getDescription are
 * plain lookups in that table. A kind with no entry makes get return null, and either getter then
 * throws NullPointerException. The map is written only during class initialization and is only
 * read after that.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a short label and a long description per EntryStatusKind, used by the name column tooltip.
 */
final class StatusDescriptions {
	/**
	 * Raw HashMap whose keys are EntryStatusKind and whose values are StatusDescriptions. Only the
	 * casts in the getters enforce these types.
	 */
	private static final Map descriptions = new HashMap();

	static {
		// Each kind carries the label of the icon FileStatusIcon registers for it. For example,
		// added maps to the ADDED icon and "Added", and conflicted to CONFLICTED and
		// "Conflict". Keep both tables aligned.
		descriptions.put(EntryStatusKind.added, new StatusDescriptions("Added", "File is scheduled for addition."));
		descriptions.put(EntryStatusKind.caseChanged, new StatusDescriptions("Case-Changed", "File name case has changed. This operation is " + "not supported in combination of SVN and your " + "Operating System."));
		descriptions.put(EntryStatusKind.conflicted, new StatusDescriptions("Conflict", "An updating command lead to conflicting changes " + "either in content or properties."));
		descriptions.put(EntryStatusKind.copied, new StatusDescriptions("Copied", "File has been added with history."));
		descriptions.put(EntryStatusKind.historyScheduled, new StatusDescriptions("History-Scheduled", "A parent directory has been added with history, " + "which implicitly adds this file with history."));
		descriptions.put(EntryStatusKind.ignored, new StatusDescriptions("Ignored", "File is not under version control (exists only locally) " + "and is marked to be ignored."));
		descriptions.put(EntryStatusKind.inaccessible, new StatusDescriptions("Inaccessible", "File content is inaccessible. Probably it is locked by " + "another running application. Also, an invalid svn:eol-style " + "may cause this."));
		descriptions.put(EntryStatusKind.missing, new StatusDescriptions("Missing", "File is versioned, but does not exist locally."));
		descriptions.put(EntryStatusKind.merged, new StatusDescriptions("Merged", "An updating command lead to non-conflicting changes " + "either in content or properties."));
		// FileTableNameColumn replaces this generic text with a content, properties or both variant.
		descriptions.put(EntryStatusKind.modified, new StatusDescriptions("Modified", "File is modified in its content or properties (compared to " + "its revision in the repository, i.e. to its pristine " + "copy)."));
		descriptions.put(EntryStatusKind.obstructed, new StatusDescriptions("Obstructed", "A directory exists locally, but according to the pristine " + "copy (i.e. the information from the repository) it should be a " + "file. Please backup contents of the directory, then remove it " + "and update the file from repository."));
		descriptions.put(EntryStatusKind.phantom, new StatusDescriptions("Phantom", "An entry which does not actually exist in the working copy, " + "usually a tree-conflict."));
		descriptions.put(EntryStatusKind.remote, new StatusDescriptions("Remote", "File only exists in the repository. This state is only used " + "for the remote state command."));
		descriptions.put(EntryStatusKind.removed, new StatusDescriptions("Removed", "File is scheduled for removal."));
		descriptions.put(EntryStatusKind.replaced, new StatusDescriptions("Replaced", "File has been scheduled for removal and added again."));
		descriptions.put(EntryStatusKind.unchanged, new StatusDescriptions("Unchanged", "File is under version control, not modified and equal to " + "its revision in the repository, i.e. to its pristine copy."));
		// notVersioned is labeled "Unversioned", so a label need not match its kind's name.
		descriptions.put(EntryStatusKind.notVersioned, new StatusDescriptions("Unversioned", "File is not under version control, but only exists locally."));
	}

	/**
	 * For example, getLabel(EntryStatusKind.copied) returns "Copied".
	 */
	public static String getLabel(EntryStatusKind kind) {
		return ((StatusDescriptions) descriptions.get(kind)).label;
	}

	/**
	 * For example, getDescription(EntryStatusKind.removed) returns "File is scheduled for
	 * removal.".
	 */
	public static String getDescription(EntryStatusKind kind) {
		return ((StatusDescriptions) descriptions.get(kind)).description;
	}

	private final String label;
	private final String description;

	/**
	 * The constructor is private, so only the static initializer creates instances.
	 */
	private StatusDescriptions(String label, String description) {
		this.label = label;
		this.description = description;
	}
}
