package talvatra;

import java.io.IOException;
import java.io.InputStream;

import de.regnis.q.sequence.line.QSequenceLineCache;
import de.regnis.q.sequence.line.QSequenceLineMedia;
import de.regnis.q.sequence.line.QSequenceLineRAByteData;

/**
 * The lines of one revision's text, kept in memory for blame diffs.
 */
final class SourceLines {
    private final QSequenceLineCache cache;

    public static SourceLines read(InputStream in) throws IOException {
        return new SourceLines(QSequenceLineMedia.readLines(QSequenceLineRAByteData.create(in)));
    }

    SourceLines(QSequenceLineCache cache) {
        this.cache = cache;
    }

    public int size() {
        return cache.getLineCount();
    }

    public SourceLine get(int index) throws IOException {
        return new SourceLine(cache.getLine(index));
    }

    QSequenceLineCache getCache() {
        return cache;
    }
}
