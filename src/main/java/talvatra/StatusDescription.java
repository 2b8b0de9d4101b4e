/*
 * Maps status categories to a short display name and a longer explanation, all worded for
 * directories. The sixteen entries are built once in the static initializer, and the private
 * constructor keeps any other instance from being made, so the two static getters are the only way
 * to read them. Both getters look up the same map entry for a category and return one of its two
 * fields.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public final class StatusDescription {
    /**
     * Keyed by StatusCategory with StatusDescription values; written only during class
     * initialization and only read after that.
     */
    private static final Map descriptions = new HashMap();

    private final String name;

    private final String description;

    static {
        descriptions.put(StatusCategory.ADDED, new StatusDescription("Added", "Directory is scheduled for addition."));
        descriptions.put(StatusCategory.AUXILIARY, new StatusDescription("Auxiliary", "Directory is an intermediate directory between a versioned parent directory and an external subdirectory."));
        descriptions.put(StatusCategory.CONFLICTED, new StatusDescription("Conflict", "An updating command lead to conflicting changes in directories' properties."));
        descriptions.put(StatusCategory.COPIED, new StatusDescription("Copied", "Directory has been added with history."));
        descriptions.put(StatusCategory.HISTORY_SCHEDULED, new StatusDescription("History-Scheduled", "A parent directory has been added with history, which implicitly adds this directory with history."));
        descriptions.put(StatusCategory.IGNORED, new StatusDescription("Ignored", "Directory is not under version control (exists only locally) and is marked to be ignored."));
        descriptions.put(StatusCategory.NESTED_ROOT, new StatusDescription("Nested Root", "The directory is the root of a foreign working copy."));
        descriptions.put(StatusCategory.INCOMPLETE, new StatusDescription("Incomplete", "A previous update was not fully performed. Do an update again."));
        descriptions.put(StatusCategory.MISSING, new StatusDescription("Missing", "Directory is versioned, but does not exist locally."));
        descriptions.put(StatusCategory.MODIFIED, new StatusDescription("Modified", "Directory itself is modified in its properties (compared to its revision in the repository, i.e. to its pristine copy.)"));
        descriptions.put(StatusCategory.OBSTRUCTED, new StatusDescription("Obstructed", "A file exists locally, but according to the pristine copy (i.e. to information from the repository) it should be a directory. Please backup the file, then remove it and update the directory from repository."));
        descriptions.put(StatusCategory.REMOTE, new StatusDescription("Remote", "Directory only exists in the repository. This state is only used for the remote state command."));
        // The DELETED category is shown under the name Removed.
        descriptions.put(StatusCategory.DELETED, new StatusDescription("Removed", "Directory is scheduled for removal."));
        descriptions.put(StatusCategory.REPLACED, new StatusDescription("Replaced", "Directory has been scheduled for removal and added again."));
        descriptions.put(StatusCategory.UNCHANGED, new StatusDescription("Unchanged", "Directory is under version control, not modified and equal to its revision in the repository, i.e. to its pristine copy."));
        descriptions.put(StatusCategory.UNVERSIONED, new StatusDescription("Unversioned", "Directory is not under version control and hence only exists locally."));
    }

    public static String getName(final StatusCategory statusCategory) {
        // A category without an entry, or null, makes the lookup return null and the field access
        // throw NullPointerException, so callers must pass one of the sixteen mapped categories.
        return ((StatusDescription) StatusDescription.descriptions.get(statusCategory)).name;
    }

    public static String getDescription(final StatusCategory statusCategory) {
        // Same lookup as getName, with the same requirement on the category.
        return ((StatusDescription) StatusDescription.descriptions.get(statusCategory)).description;
    }

    /**
     * Instances are created only by the static initializer above.
     */
    private StatusDescription(final String name, final String description) {
        this.name = name;
        this.description = description;
    }

}
