package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;

public class ContentIoTest {

    @Test
    public void savedTextGetsTheChosenLineEndingForEveryKindOfBreak() throws IOException {
        // Every \n, \r\n and lone \r becomes CRLF. "\r\r\n" is two breaks, a lone \r then \r\n,
        // which gives the empty line. No break is added after "d".
        assertEquals("a\r\nb\r\nc\r\n\r\nd", write("a\nb\r\nc\r\r\nd", LineSeparator.CRLF));
        assertEquals("a\nb\n", write("a\r\nb\r", LineSeparator.LF));
    }

    private static String write(String text, LineSeparator eol) throws IOException {
        final StringWriter writer = new StringWriter();
        ContentIo.write(text, writer, eol);
        return writer.toString();
    }
}
