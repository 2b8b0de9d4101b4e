/*
 * Static English label and description strings for the merge UI. Several are derived from others
 * so shared wording lives in one place: the button and dialog-title variants pass a base label
 * through UiStrings2.appendEllipsis, and getMergeLabel returns getMergeActionName.
 */
package talvatra;

public final class MergeTexts {
	public static String getMergeButtonText() {
		return UiStrings2.appendEllipsis(getMergeActionName());
	}

	public static String getMergeLabel() {
		return getMergeActionName();
	}

	public static String getMergeDescription() {
		return "Merge changes from the trunk, a tag or a branch.";
	}

	/**
	 * Base text behind getMergeButtonText and getMergeLabel; getMergeCommandLabel holds the same
	 * word separately, so changing one does not change the other.
	 */
	public static String getMergeActionName() {
		return "Merge";
	}

	public static String getReverseMergeLabel() {
		return "Reverse merge";
	}

	public static String getMergeFromLabel() {
		return "Merge From";
	}

	public static String getLocationLabel() {
		return "Location";
	}

	public static String getMergeFromTwoSourcesTitle() {
		return UiStrings2.appendEllipsis(getMergeFromTwoSourcesLabel());
	}

	public static String getMergeDifferencesDescription() {
		return "Merge differences between two source trees into current project.";
	}

	public static String getMergeFromTwoSourcesLabel() {
		return "Merge from 2 Sources";
	}

	public static String getAllRevisionsLabel() {
		return "All Revisions (not yet merged)";
	}

	public static String getRevisionRangeLabel() {
		// Unlike the plain literals here, this label goes through Labels.create.
		return Labels.create("Revision Range");
	}

	public static String getDestinationLabel() {
		return "Destination (Where the result will be stored at)";
	}

	public static String getPathLabel() {
		return "Path";
	}

	public static String getWhichPointsToText() {
		return "which points to ";
	}

	/**
	 * Text of the force checkbox in MergeOptionsPanel; getRecordOnlyLabel labels its record-only
	 * checkbox.
	 */
	public static String getForceDeletionLabel() {
		return "Force deletion of locally modified files, if necessary (\"Force\")";
	}

	public static String getMergeCommandLabel() {
		return "Merge";
	}

	public static String getPreviewLabel() {
		return "Preview";
	}

	public static String getReintegrateMergeLabel() {
		return "Reintegrate Merge";
	}

	/**
	 * Built from getReintegrateMergeLabel like the other ellipsis variants.
	 */
	public static String getLocalizedReintegrateMerge() {
		return UiStrings2.appendEllipsis(getReintegrateMergeLabel());
	}

	public static String getLumpMergeDescription() {
		return "Lump-merge all of unmerged changes from a specific source.";
	}

	public static String getRecordOnlyLabel() {
		return "Record only (mark revisions as merged, but don't perform the actual merging)";
	}

	public static String getEnableXMergeLabel() {
		return "Enable xMerge [will be available end of June 2012]";
	}
}
