/*
 * Adapts a log text writer's plain-text and link calls onto one styled text sink, so a rendered
 * commit message keeps its links as link spans.
 */
package talvatra;

class CommitMessageCallback implements LogTextSink {
    final com.miratra.app.gui.StyleSink output;
    final CommitMessageColumn owner;

    CommitMessageCallback(CommitMessageColumn owner, com.miratra.app.gui.StyleSink output) {
        this.owner = owner;
        this.output = output;
    }

    public void writeText(String text) {
        output.append(text);
    }

    public void writePair(String text, String link) {
        output.appendLink(text, link);
    }
}
