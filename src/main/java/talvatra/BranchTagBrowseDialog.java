/*
 * A text field with a Browse button for entering a tag or branch name, which is then checked
 * against the repository's tag/branch layout. browse() opens a BrowseTagBranchPage seeded with the
 * values from setInitialSelection. When that page is confirmed, SelectionCallback calls
 * applySelection, which writes the chosen branch path back into the field. resolveEnteredName
 * turns the typed text into a repository URL and checks that it falls in a location of the
 * expected kind. OkValidationListener reruns it on each edit to update the label made by
 * createBranchTree, and showBranches decides whether branch or tag patterns are used.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public final class BranchTagBrowseDialog extends ComponentBase {

    private final boolean showBranches;
    private final LayoutRegistry revisionLookup;
    private final BranchViewContext options;
    private final DialogHost shell;

    private RepositoryUrl selectedRevision;
    private String selectedPath;

    public static String describePattern(final LayoutKind type, @Nullable final TagBranchLayout info) {
        if (info == null) {
            return null;
        }

        final String patternName;
        if (type == LayoutKind.TAG) {
            patternName = "tag";
        } else if (type == LayoutKind.BRANCH) {
            patternName = "branch";
        } else {
            return null;
        }

        StringBuilder message = new StringBuilder();
        final List patterns = type == LayoutKind.TAG ? info.getTagPathPatterns() : info.getBranchPathPatterns();
        message.append("Your ").append(patternName).append("-pattern is currently defined as '").append(joinPatterns(patterns)).append("'.");
        if (patterns.size() == 1) {
            final RepoPath path = (RepoPath)patterns.get(0);
            if (path.getPath().endsWith("/*")) {
                return message.toString();
            }
            message.append(" Probably it should be '").append(((RepoPath)patterns.get(0)).getPath()).append("/*").append("'.");
            return message.toString();
        }
        return message.toString();
    }

    public BranchTagBrowseDialog(final String initialText, final boolean b, final BranchViewContext options,
            @NotNull final DialogHost shell, @NotNull final Composite parent) {
        this(new SingleLineTextField(initialText, false, parent), b, options, shell, parent);
    }

    private BranchTagBrowseDialog(final SingleLineTextField input, final boolean b, final BranchViewContext options,
                   @NotNull final DialogHost shell, @NotNull final Composite parent) {
        // The private constructor receives the field it built, so it can pass the field to the
        // base class and also call setFocus on it.
        super(input, UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Browse"), parent);
        this.showBranches = b;
        this.options = options;
        this.shell = shell;
        // Taken once from options; every layout lookup in resolveEnteredName goes through this
        // resolver.
        revisionLookup = options.getUrlResolver();
        input.setFocus();
    }

    @Override
    protected void browse() {
        // The page starts from the revision and path given to setInitialSelection. Its constructor
        // requires a non-null revision, so setInitialSelection must run before browsing.
        final BrowseTagBranchPage browsePage =
                new BrowseTagBranchPage(selectedRevision, selectedPath,
                        showBranches ? BranchMode.BRANCHES : BranchMode.TAGS,
                        options, shell);
        browsePage.openWithResultHandler(new SelectionCallback(this, browsePage));
    }

    public String getEnteredName() {
        final String text = ((SingleLineTextField)input).getText();
        // A null text comes back as the placeholder "<Unspecified>" instead of null.
        return text != null ? text : "<Unspecified>";
    }

    /**
     * Runs resolveEnteredName and discards the URL, so only a thrown DialogException matters. The
     * flag is passed on as allowEmpty: when it is true, a name outside the layout returns without
     * an exception, while null or malformed text still throws.
     */
    public void resolve(final boolean failOnError, final String revisionType) throws DialogException {
        resolveEnteredName(failOnError, revisionType);
    }

    /**
     * The text is checked in order: it must be present, be a valid RepoPath, and resolve through
     * the branches or tags matcher. The resolved URL is then classified, and it must have a valid
     * relative path and the kind matching showBranches. If that last check fails, allowEmpty true
     * returns null and false throws a message naming the patterns. An SVNException from
     * resolvePath is rethrown with its message appended after "Problem:".
     */
    public RepositoryUrl resolveEnteredName(final boolean allowEmpty, final String revisionName) throws DialogException {
        // The layout is found for the revision given to setInitialSelection, not for the typed
        // text.
        TagBranchLayout info = Diagnostics.checkNotNull(revisionLookup.findLayout(selectedRevision, true));
        final String revisionString = ((SingleLineTextField)input).getText();
        if (revisionString == null) {
            throw new DialogException("Enter a " + revisionName + " name.");
        }

        final String revisionMessage = "Enter a valid " + revisionName + " name.";
        if (!RepoPath.isValidPath(revisionString)) {
            throw new DialogException(revisionMessage);
        }

        final RepoPath path = RepoPath.parse(revisionString);
        final RepositoryUrl location;
        final LayoutKind type;
        try {
            if (showBranches) {
                location = info.getMatcher().getBranches().resolvePath(path);
                type = LayoutKind.BRANCH;
            } else {
                location = info.getMatcher().getTags().resolvePath(path);
                type = LayoutKind.TAG;
            }
        } catch (SVNException e) {
            throw new DialogException(revisionMessage + " Problem: " + e.getMessage());
        }
        final LayoutLocation locationInfo = info.getMatcher().classify(location);
        // Resolving alone is not enough: classifying the result rejects URLs that are
        // unclassified, have an invalid relative path, or belong to the other kind.
        if (locationInfo == null || !locationInfo.getRelPath().isValid() ||
                locationInfo.getKind() != type) {
            if (allowEmpty) {
                return null;
            }

            throw new DialogException(describeInvalidName(revisionName, type, info));
        }

        return location;
    }

    /**
     * Unlike describePattern, this always returns text. Without a layout, or for a kind other than
     * TAG or BRANCH, it falls back to a generic sentence. Otherwise it reads, for example, "The
     * entered branch does not match the defined branch-pattern (<display paths>)."
     */
    private static String describeInvalidName(
            final String revisionName,
            final LayoutKind type, @Nullable final TagBranchLayout info) {
        if (info == null) {
            return "The entered " + revisionName + " name is invalid. ";
        }

        final String patternName;
        if (type == LayoutKind.TAG) {
            patternName = "tag";
        } else if (type == LayoutKind.BRANCH) {
            patternName = "branch";
        } else {
            return "The entered " + revisionName + " name is invalid. ";
        }

        StringBuilder message = new StringBuilder();
        final List patterns = type == LayoutKind.TAG ? info.getTagPathPatterns() : info.getBranchPathPatterns();
        message.append("The entered ");
        message.append(revisionName);
        message.append(" does not match the defined ");
        message.append(patternName);
        message.append("-pattern (");
        message.append(joinPatterns(patterns));
        message.append(").");
        return message.toString();
    }

    /**
     * Joins each pattern's display path with ", ", so two patterns give "a, b" and an empty list
     * gives an empty string.
     */
    private static String joinPatterns(final List patterns) {
        StringBuilder builder = new StringBuilder();
        for (RepoPath path : (List<RepoPath>)patterns) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(path.getDisplayPath());
        }
        return builder.toString();
    }

    /**
     * Only stores the values. They take effect on the next browse() and the next
     * resolveEnteredName layout lookup.
     */
    public void setInitialSelection(final RepositoryUrl location, @Nullable final String revisionName) {
        selectedRevision = location;
        selectedPath = revisionName;
    }

    /**
     * Creates a status label that starts as "<Invalid>" and registers OkValidationListener, which
     * rewrites the label on each change.
     */
    public ValidationLabel createBranchTree(final String text, @NotNull final Composite parent) {
        ensureCreated();

        final ValidationLabel branchLabel = ValidationLabel.create(text, parent);
        branchLabel.setText("<Invalid>");
        branchLabel.setWidth(30);
        addListener(new OkValidationListener(this, branchLabel));
        return branchLabel;
    }

    /**
     * Called by SelectionCallback when the browse page is confirmed; the field receives the chosen
     * branch's path.
     */
    void applySelection(final BranchRevision target) {
        setValue(target.getBranch().getPath());
    }
}
