package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StoredObjectsTest {
    /**
     * Each visit method must use the same keys as its counterpart, or a round trip loses the
     * field.
     */
    static final class Node implements Visitor {
        String name;
        final List children = new ArrayList();
        Node link;

        public void visit(WritableSettings settings) {
            settings.setString("name", name);
            settings.setNodeCollection("children", children);
            settings.setReference("link", link);
        }

        public void visit(ReadableSettings settings) throws SettingsException {
            name = settings.getString("name", null);
            settings.getObjectCollection("children", children);
            // A reference to an object that is not in the document keeps the given default, null.
            link = (Node) settings.getNodeStrict("link", null);
        }
    }

    private static final TypeIdMapper MAPPER = new TypeIdMapper() {
        public String identifierOf(Visitor node) {
            return "Node";
        }

        // Any identifier other than "Node" fails the read instead of building the wrong type.
        public Visitor createNode(String identifier) throws SettingsException {
            if (!identifier.equals("Node")) {
                throw new SettingsException("unknown " + identifier);
            }
            return new Node();
        }
    };

    /**
     * The round trip goes through real UTF-8 XML bytes and a fresh parser, so escaping is
     * exercised as well as the object mapping.
     */
    private static Node saveAndLoad(Node root) throws Exception {
        final MappedIdResolver ids = new MappedIdResolver(MAPPER);
        final ObjectWriter writer = new ObjectWriter(ids, AbstractContext.EMPTY);
        writer.setNode("Root", root);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final XmlWriter xml = new XmlWriter(new OutputStreamWriter(out, "UTF-8"), "\t", true, "UTF-8");
        xml.write(writer.getDocument());
        xml.close();
        final XmlDocument document = new DocumentParser(new ByteArrayInputStream(out.toByteArray()), false).parse();
        final ObjectReader reader = new ObjectReader(new MappedObjectFactory(MAPPER), ObjectSetFactory.create(), AbstractContext.EMPTY);
        return (Node) reader.readObject(document);
    }

    @Test
    public void treeWithReferencesAndMarkupComesBackWhole() throws Exception {
        final Node root = new Node();
        // Quotes, angle brackets, an ampersand, a newline and a backslash all have to be escaped
        // and restored.
        root.name = "say \"hi\" <a & b>\n\\end";
        final Node child = new Node();
        child.name = "child";
        root.children.add(child);
        // One reference points forward to a later object, the other back to the root.
        root.link = child;
        child.link = root;

        final Node loaded = saveAndLoad(root);

        assertEquals(root.name, loaded.name);
        assertEquals(1, loaded.children.size());
        final Node loadedChild = (Node) loaded.children.get(0);
        assertEquals("child", loadedChild.name);
        // The loaded references must be the very instances that were loaded, not equal copies.
        assertSame(loadedChild, loaded.link);
        assertSame(loaded, loadedChild.link);
    }

    @Test
    public void referenceToObjectOutsideDocumentKeepsDefault() throws Exception {
        final Node root = new Node();
        root.name = "root";
        // This node is not reachable through children, so it is never written as an object and its
        // reference cannot be resolved on load.
        root.link = new Node();

        final Node loaded = saveAndLoad(root);

        assertEquals("root", loaded.name);
        assertNull(loaded.link);
    }
}
