package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import org.junit.Test;

public class ProjectListGroupsTest {
    /**
     * A concrete list type that the mapper can create when a list node is read back.
     */
    static final class List2 extends ProjectListBase {
    }

    static final class Item implements NamedItem, Project {
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return name;
        }

        public String getPath() {
            return name;
        }

        public NamedItem getNamedItem() {
            return this;
        }

        public void visit(WritableSettings settings) {
            settings.setString("name", name);
        }

        public void visit(ReadableSettings settings) {
            name = settings.getString("name", null);
        }
    }

    /**
     * The mapping works both ways. Every node that is not an Item is written as "ProjectList", and
     * every identifier other than "Item" is read back as a List2.
     */
    private static final TypeIdMapper MAPPER = new TypeIdMapper() {
        public String identifierOf(Visitor node) {
            return node instanceof Item ? "Item" : "ProjectList";
        }

        public Visitor createNode(String identifier) throws SettingsException {
            return identifier.equals("Item") ? (Visitor) new Item() : new List2();
        }
    };

    private static Item item(String name) {
        final Item item = new Item();
        item.name = name;
        return item;
    }

    /**
     * This is a full round trip through UTF-8 XML bytes, so the assertions check what is persisted
     * rather than the objects in memory.
     */
    private static List2 saveAndLoad(List2 list) throws Exception {
        final ObjectWriter writer = new ObjectWriter(new MappedIdResolver(MAPPER), AbstractContext.EMPTY);
        writer.setNode("Root", list);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final XmlWriter xml = new XmlWriter(new OutputStreamWriter(out, "UTF-8"), "\t", true, "UTF-8");
        xml.write(writer.getDocument());
        xml.close();
        final XmlDocument document = new DocumentParser(new ByteArrayInputStream(out.toByteArray()), false).parse();
        final ObjectReader reader = new ObjectReader(new MappedObjectFactory(MAPPER), ObjectSetFactory.create(), AbstractContext.EMPTY);
        return (List2) reader.readObject(document);
    }

    @Test
    public void groupsAndTheirProjectsAreStoredAndShownBeforeAllProjects() throws Exception {
        final List2 list = new List2();
        final ProjectGroup libraries = new ProjectGroup("Libraries");
        list.addGroup(libraries);
        // The "unknown" group is never added with addGroup. After loading, app sits at the top
        // level without a group.
        list.addProject(item("app"), new ProjectGroup("unknown"));
        list.addProject(item("lib"), libraries);

        final List2 loaded = saveAndLoad(list);

        final List children = loaded.getRoot().getChildren();
        // Two children are expected: the Libraries group first, then app without a group.
        assertEquals(2, children.size());
        final ProjectGroup group = ((ProjectNode) children.get(0)).getGroup();
        assertNotNull(group);
        assertEquals("Libraries", group.getName());
        assertEquals(1, group.getChildren().size());
        assertEquals("lib", ((ProjectNode) group.getChildren().get(0)).getProject().getName());
        assertNull(((ProjectNode) children.get(1)).getGroup());
        // No last project was set, so none is restored.
        assertNull(loaded.getLastProject());
    }

    @Test
    public void removedProjectLeavesItsGroup() {
        final List2 list = new List2();
        final ProjectGroup libraries = new ProjectGroup("Libraries");
        list.addGroup(libraries);
        final Item lib = item("lib");
        list.addProject(lib, libraries);

        list.removeProject(lib);

        // Removing a project also drops it from the group it was in.
        assertEquals(0, libraries.getChildren().size());
    }
}
