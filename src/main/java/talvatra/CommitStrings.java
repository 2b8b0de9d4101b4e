package talvatra;

/**
 * Fixed English UI strings of the commit command's confirmations.
 */
public final class CommitStrings
{
    /**
     * The check strings confirm a commit to a tag.
     */
    public static String checkTitle()
    {
        return "Commit";
    }

    public static String checkMessage()
    {
        return "Do you really want to commit to a tag?";
    }

    public static String checkNote()
    {
        return "Tags usually are not changed after they have been created.";
    }

    public static String checkButton()
    {
        return "Commit";
    }

    public static String conflictTitle()
    {
        return "Commit";
    }

    public static String conflictMessage()
    {
        return "Not all changes are selected for the commit.";
    }

    /**
     * The location is joined through its toString; a null location prints as "null".
     */
    public static String conflictDetails(RepositoryLocation location)
    {
        return "The changes of " + location + " will not be committed. Do you want to commit anyway?";
    }

    public static String conflictButton()
    {
        return "Commit";
    }
}
