/*
 * Routes commit events and messages into progress steps under a parent node. Added, deleted,
 * modified and replaced events go to the COMMIT step, and unlocking goes to a step ordered one
 * before COMMIT. Any other kind goes to a preparation step ordered one after COMMIT.
 */
package talvatra;

final class CommitStepProvider implements StepProvider {
  private static final ProgressStep preparation = new ProgressStep("Preparation", ProgressStep.COMMIT.getOrder() + 1, false, false);
  private static final ProgressStep unlocking = new ProgressStep("Unlocking", ProgressStep.COMMIT.getOrder() - 1, false, false);

  public CommitStepProvider() {
    // Nothing to do.
  }

  @Override
  public String getName() {
    return "Commit";
  }

  @Override
  public void handleEvent(ProgressNode parent, ChangeEvent event) {
    final EventKind kind = event.getKind();
    final ProgressNode step;
    if (kind == EventKind.ADDED ||
        kind == EventKind.DELETED ||
        kind == EventKind.MODIFIED ||
        kind == EventKind.REPLACED) {
      step = parent.addStep(ProgressStep.COMMIT);
    }
    else if (kind == EventKind.UNLOCKING) {
      step = parent.addStep(unlocking);
    }
    else {
      step = parent.addStep(preparation);
    }
    
    step.report(event, ProgressStep.forKind(kind));
  }

  @Override
  public void report(final ProgressNode parent, final EventKind kind, final ChangePath path, final String message, final EventSeverity severity) {
    final ProgressNode step;
    if (severity == EventSeverity.INFO) {
      step = parent.addStep(ProgressStep.INFO);
    }
    else if (severity == EventSeverity.WARNING) {
      step = parent.addStep(ProgressStep.WARNING);
    }
    else {
      // Only INFO and WARNING severities are accepted; any other fails with AssertionFailure.
      throw new AssertionFailure();
    }

    // The message is attached to a normal-outcome event that carries only the kind and path.
    step.report(new ChangeEvent(kind, EventOutcome.NORMAL, path, null, null, null), message);
  }
}
