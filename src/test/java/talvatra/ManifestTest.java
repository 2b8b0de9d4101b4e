package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ManifestTest {
    @Test
    public void controlFileIsReadOnlyWithMatchingDigest() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final java.security.KeyPair keys = generator.generateKeyPair();
        final RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        final RSAPrivateKey privateKey = (RSAPrivateKey) keys.getPrivate();
        // The manifest is checked with the public half alone: modulus and public exponent.
        final Pair key = new Pair(publicKey.getModulus(), publicKey.getPublicExponent());

        final List lines = Arrays.asList("520", "500", "5.1", "talvatra-5", "any\tabc\thttp://127.0.0.1/lib.jar");
        // The digest is the hash of the control lines read as a hex number; raising it to the
        // private exponent mod the modulus is plain RSA with no padding, which the public exponent
        // undoes.
        final BigInteger digest = new BigInteger(AppSupport.computeHashId(lines).toString(), 16);
        final String signature = digest.modPow(privateKey.getPrivateExponent(), publicKey.getModulus()).toString(16);

        // Layout: the control lines, a blank line, then the signature in hex.
        final Manifest manifest = Manifest.parse(stream(String.join("\n", lines) + "\n\n" + signature + "\n"), key);
        assertEquals(520, manifest.getMajorVersion());
        assertEquals(500, manifest.getMinorVersion());
        assertEquals("talvatra-5", manifest.getDigest());
        assertEquals(1, manifest.getEntries().size());

        try {
            // The first line is changed and the blank line dropped, yet the rejection must be the
            // digest mismatch with this exact message.
            Manifest.parse(stream(String.join("\n", lines).replace("520", "521") + "\n" + signature + "\n"), key);
            fail("a changed control file must be rejected");
        } catch (IOException e) {
            assertEquals("Digests don't match.", e.getMessage());
        }
    }

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
