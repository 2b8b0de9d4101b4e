/*
 * Completion proposal that inserts a variable's display name from the given position. Its label
 * shows that name, then " ... ", then the variable's own label.
 */
package talvatra;

class VariableProposal 
    implements CompletionProposal
{
  final String text;
  final int position;
  final ResourceEntry variable;
  final VariableProposalProvider provider;

  VariableProposal(final VariableProposalProvider provider, final String text, final int position, final ResourceEntry variable)
  {
    this.provider = provider;
    this.text = text;
    this.position = position;
    this.variable = variable;
  }

  public String getReplacement()
  {
    return this.text;
  }

  public int getReplaceStart()
  {
    return this.position;
  }

  public String getLabel()
  {
    return this.text + " ... " + this.variable.getLabel();
  }
}
