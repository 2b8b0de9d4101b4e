package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.miratra.q.core.log.util.TeeLogFactory;
import org.junit.After;
import org.junit.Test;

public class LoggingSetupTest {
    /**
     * The global factory is taken when the test instance is made and put back after each test, so
     * later tests see the factory they began with.
     */
    private final LogSink previous = LoggerFactory3.getFactory();

    @After
    public void restoreFactory() {
        LoggerFactory3.setFactory(previous);
    }

    @Test
    public void levelsComeFromTheConfigurationAndTeesJoinThem() throws IOException {
        final File xml = File.createTempFile("log4j", ".xml");
        xml.deleteOnExit();
        final FileWriter writer = new FileWriter(xml);
        writer.write("<?xml version=\"1.0\"?>\n"
                + "<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
                + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
                + "  <category name=\"test.quiet\"><priority value=\"error\"/></category>\n"
                + "  <root><priority value=\"info\"/></root>\n"
                + "</log4j:configuration>\n");
        writer.close();

        final Log4jLoggerFactory factory = Log4jLoggerFactory.fromXml(xml);
        LoggerFactory3.setFactory(factory);
        final Logger3 logger = LoggerFactory3.getLogger("test.loud");
        // Loggers are cached per name: a second request returns the same object.
        assertSame(logger, LoggerFactory3.getLogger("test.loud"));
        // "test.loud" has no category of its own, so it takes the root's info level: debug off,
        // info and warn on.
        assertFalse(logger.isDebugEnabled());
        assertTrue(logger.isInfoEnabled());
        assertTrue(logger.isWarnEnabled());
        final Logger3 quiet = LoggerFactory3.getLogger("test.quiet");
        assertFalse(quiet.isWarnEnabled());
        assertTrue(quiet.isErrorEnabled());
        assertTrue(quiet.isFatalEnabled());

        // Through the tee a level is on when either side has it on; the caching provider turns
        // warn on for "test.quiet" but not info.
        LoggerFactory3.setFactory(new TeeLogFactory(LoggerFactory3.getFactory(), new CachingLoggerProvider()));
        final Logger3 teed = LoggerFactory3.getLogger("test.quiet");
        assertTrue(teed.isWarnEnabled());
        assertFalse(teed.isInfoEnabled());
    }
}
