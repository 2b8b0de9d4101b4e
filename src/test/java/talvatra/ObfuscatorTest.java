package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ObfuscatorTest {

    /**
     * The same name always gets the same replacement, so a path's replacement begins with its
     * parent's; null maps to null.
     */
    @Test
    public void namesAreReplacedConsistentlySoPathsKeepTheirNesting() throws Exception {
        final Obfuscator obfuscator = new Obfuscator();
        final String root = obfuscator.obfuscate("trunk");
        final String child = obfuscator.obfuscate("trunk/src/Main.java");
        assertTrue(child.startsWith(root + "/"));
        assertEquals(obfuscator.obfuscate("/trunk/src/"), "/" + child.substring(0, child.lastIndexOf('/')) + "/");
        assertNull(obfuscator.obfuscate(null));

        final ByteArrayOutputStream mapping = new ByteArrayOutputStream();
        obfuscator.write(mapping);
        // Mapping lines read replacement, tab, original name.
        assertTrue(mapping.toString("UTF-8").contains(root + "\ttrunk\n"));
    }
}
