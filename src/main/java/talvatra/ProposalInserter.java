/*
 * Applies a chosen proposal by replacing the text between its start and the caret, then selects a
 * trailing file extension. The completion list opens only on the key stroke, because
 * auto-activation is turned off.
 */
package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;

final class ProposalInserter extends ContentAssistController {
    final TextTarget target;

    ProposalInserter(TextTarget textTarget, ProposalSource source, KeyStroke stroke, TextTarget target) {
        super(textTarget, source, stroke);
        this.target = target;
    }

    @Override
    protected void applyProposal(CompletionProposal proposal) {
        if (proposal == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            int start = proposal.getReplaceStart();
            String s = proposal.getReplacement();
            // Selecting from the start to the caret first makes insertText replace the typed word.
            this.target.setSelection(start, this.target.getCaretOffset());
            this.target.insertText(s);
            // select the extension of the last path segment, if there is one
            int lastIndexOf = s.lastIndexOf(46);
            int max = Math.max(s.lastIndexOf(47), s.lastIndexOf(92));
            if (lastIndexOf > 0 && lastIndexOf > max + 1) {
                this.target.setSelection(start + lastIndexOf, start + s.length());
            }
        }
    }

    @Override
    protected boolean isAutoActivationEnabled() {
        return false;
    }

    @Override
    protected boolean isAutoActivationCharacter(char c) {
        return false;
    }
}
