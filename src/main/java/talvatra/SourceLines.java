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
    private final QSequenceLineRAByteData data;
    private final QSequenceLineCache cache;

    public static SourceLines read(InputStream in) throws IOException {
        return new SourceLines(QSequenceLineRAByteData.create(in));
    }

    private SourceLines(QSequenceLineRAByteData data) throws IOException {
        this.data = data;
        // All lines are read at construction, so size and get work from memory. An IOException
        // while reading surfaces here.
        this.cache = QSequenceLineMedia.readLines(data);
    }

    public int size() {
        return cache.getLineCount();
    }

    public SourceLine get(int index) throws IOException {
        // Each call wraps the cached line in a new SourceLine.
        return new SourceLine(cache.getLine(index));
    }

    QSequenceLineRAByteData getData() {
        return data;
    }
}
