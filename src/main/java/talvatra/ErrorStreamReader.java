/*
 * Drains a process error stream on its own thread into a StringBuilder shared with
 * SshTunnelConnector, which reads that buffer to report a failed tunnel.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

/**
 * Collects the tunnel process's error output and logs it once the stream ends.
 */
final class ErrorStreamReader extends Thread {
    private final InputStream input;
    private final StringBuilder output;

    ErrorStreamReader(InputStream inputStream, StringBuilder sb) {
        this.input = inputStream;
        this.output = sb;
    }

    @Override
    public void run() {
        try {
            // Each byte read is appended as one char until the end of the stream.
            for (int read = this.input.read(); read != -1; read = this.input.read()) {
                this.output.append((char) read);
            }
        } catch (IOException e) {
            SshTunnelConnector.log.error(e.getMessage());
            return;
        } finally {
            // Runs after a normal end and after an I/O error, so collected text is logged either
            // way.
            if (this.output.length() > 0) {
                SshTunnelConnector.log.error(this.output.toString());
            }
        }
    }
}
