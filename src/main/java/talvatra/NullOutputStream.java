/*
 * Output stream that discards every byte written to it; the private constructor leaves NULL_STREAM
 * as the shared instance.
 */
package talvatra;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {

    public static final OutputStream NULL_STREAM = new NullOutputStream();

    private NullOutputStream() {
    }

    public void write(int b) {
    }

    public void write(byte[] b) {
    }

    public void write(byte[] b, int off, int len) {
    }
}
