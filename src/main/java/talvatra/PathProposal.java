/*
 * A completion proposal from PathCompletionProvider whose label and replacement are the same path
 * text, applied from the replaceStart fixed at creation.
 */
package talvatra;

class PathProposal implements CompletionProposal {
    final String text;
    final int replaceStart;
    final PathCompletionProvider owner;

    PathProposal(PathCompletionProvider owner, String text, int replaceStart) {
        this.owner = owner;
        this.text = text;
        this.replaceStart = replaceStart;
    }

    public String getReplacement() {
        return this.text;
    }

    public int getReplaceStart() {
        return this.replaceStart;
    }

    public String getLabel() {
        return this.text;
    }
}
