package talvatra;

public final class ProjectManagerTexts
{
    public static String getTitle()
    {
        //i18n
        return "Project Manager";
    }
}
