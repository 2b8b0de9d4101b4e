package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A project is one or more working copy roots plus view and project settings, persisted through
 * the visit methods.
 */
public final class WorkingCopyProject implements NamedItem, Project
{
    /**
     * Null only in a project from createEmpty that has not been read yet. getName, getLabel and
     * getPath dereference it.
     */
    private RootList roots;
    private String name;
    private ViewSettings2 fileFilter;
    private ProjectSettings settings;
    //never persisted
    private LayoutCache cache;
    private ChangeSetList changeSets;

    /**
     * @param root Path to the root of the project
     * @return The newly created project
     */
    @NotNull
    public static WorkingCopyProject create(@NotNull File root, ProjectDefaults options)
    {
        // The settings come from the defaults, not from any stored project.
        return new WorkingCopyProject(new RootList(root), options.getDefaultsForProject());
    }

    /**
     * Creates a project with the given settings.
     *
     * @param root          Path to the root of the project
     * @param projectSettings Settings for the project
     * @return The newly created project
     */
    @NotNull
    public static WorkingCopyProject createWithSettings(@NotNull File root, ProjectSettings projectSettings)
    {
        return new WorkingCopyProject(new RootList(root), projectSettings);
    }

    /**
     * Creates an empty project.
     *
     * @return An empty project
     */
    @NotNull
    public static Visitor createEmpty()
    {
        // All fields stay null until visit(ReadableSettings) fills them, and that visit always
        // sets roots.
        return new WorkingCopyProject();
    }

    private WorkingCopyProject()
    {
        
    }

    private WorkingCopyProject(RootList roots, @NotNull ProjectSettings settings)
    {
        this.roots = roots;
        this.settings = settings;
    }

    /**
     * Falls back to the roots' display name on first call and caches it in the field, so a later
     * visit(WritableSettings) writes that name out too.
     */
    public String getName()
    {
        if (this.name == null)
        {
            this.name = this.roots.getDisplayName();
        }
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @NotNull
    public NamedItem getNamedItem()
    {
        return this;
    }

    public String getLabel()
    {
        // Unlike getName, ignores any set name and caches nothing.
        return this.roots.getDisplayName();
    }

    /**
     * The explicit name, when set, is followed by the roots' own text. The lazily cached name from
     * getName() also counts here.
     */
    @NotNull
    public String getPath()
    {
        final StringBuilder builder = new StringBuilder();

        // With no name, only the roots' text is returned.
        if (this.name != null)
        {
            builder.append(this.name);
        }

        this.roots.appendTo(builder);

        return builder.toString();
    }

    @Override
    public String toString()
    {
        // Reads the field directly, so an unnamed project prints null and getName's fallback is
        // not triggered.
        return "project '" + this.name + "', roots: " + this.roots;
    }

    public RootList getRoots()
    {
        return this.roots;
    }

    public void setRoots(RootList roots)
    {
        this.roots = roots;
    }

    /**
     * Created on first access so callers never get null. Until then visit(WritableSettings) writes
     * a null node.
     */
    @NotNull
    public ViewSettings2 getFileFilter()
    {
        if (this.fileFilter == null)
        {
            this.fileFilter = new ViewSettings2();
        }

        return this.fileFilter;
    }

    public ProjectSettings getSettings()
    {
        return this.settings;
    }

    /**
     * Returns null when the context has no date at all. Otherwise the list is created on demand
     * and kept.
     */
    public ChangeSetList getChangeSets(DatedLicense context)
    {
        // A context without dates gets null even when a list already exists. That list is kept for
        // later calls.
        if (!context.hasAnyDate())
        {
            return null;
        }

        if (this.changeSets == null)
        {
            this.changeSets = new ChangeSetList();
        }

        return this.changeSets;
    }

    public void clearCache()
    {
        // Drops only the cache, which visit never writes.
        this.cache = null;
    }

    public void visit(@NotNull WritableSettings writer)
    {
        // Fields are written as they stand. A null fileFilter or changeSets becomes a null node,
        // and name is set only once getName or setName has filled it.
        writer.setStringCollection("roots", RootList.toList(this.roots));
        writer.setString("name", this.name);
        writer.setNode("fileFilter", this.fileFilter);
        writer.setNode("settings", this.settings);
        writer.setNode("changeSets", this.changeSets);
    }

    /**
     * Roots come from the "roots" collection when it is non-empty. Otherwise the single "root"
     * entry is used, and failing that an empty root list, so roots is never left null.
     */
    public void visit(@NotNull ReadableSettings reader)
    {
        final List list = new ArrayList();
        // The collection is read into list, and an empty result falls back to the single root
        // below.
        reader.getStringCollection("roots", list);

        // First check the new roots, than the old root
        if (list.size() > 0)
        {
            this.roots = RootList.fromList(list);
        }
        else
        {
            // The single-root key is read only when no root list was stored.
            final File root = SettingsHelper.getFile(reader, "root", (File) null);
            if (root != null)
            {
                this.roots = new RootList(root);
            }
            else
            {
                // An empty list rather than null, so roots is set on every path.
                this.roots = new RootList(Collections.<File>emptyList());
            }
        }
        // Name and file filter keep their current values when the keys are absent. Settings and
        // change sets become null.
        this.name = reader.getString("name", this.name);
        this.fileFilter = (ViewSettings2) reader.getNode("fileFilter", this.fileFilter);
        this.settings = (ProjectSettings) reader.getNode("settings", (Visitor) null);
        this.changeSets = (ChangeSetList) reader.getNode("changeSets", (Visitor) null);

        // The "uiSettings" node is read and discarded when no "settings" node exists.
        if (this.settings == null)
        {
            reader.getNode("uiSettings", (Visitor) null);
        }
    }
}
