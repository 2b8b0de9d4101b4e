/*
 * Wraps a single-line text field as a repository path input. Text is parsed into a RepoPath,
 * written back through setPath when focus leaves the field, and checked by two validators for
 * dialog use.
 */
package talvatra;

import java.util.List;

public final class PathInputController {
    final SingleLineTextField view;

    public PathInputController(final SingleLineTextField textField) {
        this.view = textField;

        view.getTextWidget().addFocusListener(new PathFocusListener(this));
        view.setVisibleWidth(10);
    }

    public RepoPath getPath()
    {
        try
        {
            // Invalid text yields null, the same as blank text.
            return getPathFromView();
        }
        catch (InvalidFieldException e)
        {
            return null;
        }
    }

    public void setPath(RepoPath path)
    {
        String text = toText(path);
        // The text is set only when it differs, so an unchanged field is not rewritten.
        if (!CompareUtils.equal(text, view.getSwtText().getText()))
        {
            view.setText(text);
        }
    }

    public RepoPath getValidatedPath(boolean acceptAbsolute) throws InvalidFieldException {
        RepoPath path = getPathFromView();
        // Blank text is rejected, and so are absolute paths unless acceptAbsolute is set; only
        // then are the component names checked for "." and "..".
        if (path == null || !acceptAbsolute && path.isAbsolute()) {
            throw new InvalidFieldException(view, "Please enter a valid directory.");
        }
        List<RepoPath> components = PathUtils.getAncestorsAndSelf(path);
        for (RepoPath current : components) {
            String text = current.getName();
            if ("..".equals(text)) {
                throw new InvalidFieldException(view, "Path must not contain '..'.");
            }
            if (".".equals(text)) {
                throw new InvalidFieldException(view, "Path must not contain '.'.");
            }
        }
        return path;
    }

    public void checkValidPath(boolean acceptAbsolute)
            throws DialogException
    {
        try
        {
            RepoPath path = getPathFromView();
            // Uses the same acceptance rule as getValidatedPath, but without the "." and ".."
            // checks, and reports through DialogException.
            if (path != null && (acceptAbsolute || !path.isAbsolute()))
            {
                return;
            }
        }
        catch (InvalidFieldException e)
        {
            // Fall through and handle invalid path just like when input is empty...
        }
        throw new DialogException("Please enter a valid directory.");
    }

    public void selectLastName()
    {
        String text = view.getCurrentText();
        int index = text.lastIndexOf('/');
        // For "trunk/src" the index is 5, so characters 6 to 9 ("src") are selected. Text without
        // a slash is selected whole, and "trunk/" selects nothing.
        if (index + 1 < text.length())
        {
            view.setTextSelection(index + 1, text.length());
        }
    }

    private String toText(RepoPath path)
    {
        return path != null ? path.getPath() : null;
    }

    RepoPath parsePath(String text) throws InvalidFieldException
    {
        if (TextUtil.isBlank(text))
        {
            return null;
        }

        if (!RepoPath.isValid(text))
        {
            throw new InvalidFieldException(view, UiStrings2.getInvalidValueMessage(view.getLabelText()));
        }

        return RepoPath.parse(text);
    }

    private RepoPath getPathFromView() throws InvalidFieldException
    {
        // Parses the text, then parses the result's path string a second time; invalid text throws
        // at the first step.
        return parsePath(toText(parsePath(view.getInputText())));
    }
}
