/*
 * Adapts a style sink to the log text interface: plain text is appended as is, and each key/value
 * pair becomes a link on the same sink.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;

class ProgressSink implements LogTextSink {
    final StyleSink sink;

    ProgressSink(StyleSink sink) {
        this.sink = sink;
    }

    @Override // talvatra.LogTextSink
    public void writeText(String text) {
        this.sink.append(text);
    }

    @Override // talvatra.LogTextSink
    public void writePair(String key, String value) {
        this.sink.appendLink(key, value);
    }
}
