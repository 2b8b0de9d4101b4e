/*
 * Supplies completions from the editor's currentVariables. Each non-null variable whose display
 * name starts with the typed prefix becomes a proposal starting at the given offset.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class VariableProposalProvider
  implements CompletionProvider 
{
  final ExternalToolEditor editor;

  VariableProposalProvider(final ExternalToolEditor editor)
  {
    this.editor = editor;
  }

  public List getProposals(String prefix, int offset)
  {
    if (this.editor.currentVariables == null)
    {
      // No list has been populated yet, so there is nothing to offer.
      return Collections.EMPTY_LIST;
    }

    final List proposals = new ArrayList();
    for (final Iterator it = this.editor.currentVariables.iterator(); it.hasNext();)
    {
      final ResourceEntry variable = (ResourceEntry) it.next();

      // separators are represented by "null"
      if (variable == null)
      {
        continue;
      }

      final String name = variable.getDisplayName();
      if (name.startsWith(prefix))
      {
        proposals.add(new VariableProposal(this, name, offset, variable));
      }
    }
    return proposals;
  }

  /**
   * Searches backward from index for "${" and returns where it starts, or 0 when there is none.
   * For example, in "a ${fi" with index 5 the result is 2.
   */
  public int findWordStart(String input, int index)
  {
    return Math.max(input.lastIndexOf("${", index), 0);
  }
}
