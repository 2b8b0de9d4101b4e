/*
 * Turns revision progress callbacks into ProgressLog updates and checks for cancellation after
 * each one.
 */
package talvatra;

import lombok.SneakyThrows;

public final class RevisionProgressListener
        implements ProgressListener
{
    private final ProgressLog context;
    private final ApplyOptions progressContext;
    private final String label;

    public RevisionProgressListener(ProgressLog context, ApplyOptions progressContext, String label)
    {
        this.context = context;
        this.progressContext = progressContext;
        this.label = label;
    }

    @SneakyThrows
    public void onProgress(long revision, double progress, ProgressPhase progressPhase)
    {
        // The fraction is scaled and rounded, then passed to MathUtil.clamp with bounds 0 and 100;
        // for example, 0.456 gives round(45.6) = 46 of a total of 100.
        context.setProgress(
            MathUtil.clamp(0, (int)Math.round(progress * 100D), 100), 100L);
        // Spooling always shows "Spooling revision N"; other phases use the label, and with a null
        // label the previous message stays.
        if (progressPhase == ProgressPhase.SPOOLING)
        {
            context.setMessage(UiStrings2.appendEllipsis((new StringBuilder()).append("Spooling revision ").append(revision).toString()));
        } else
        if (label != null)
        {
            context.setMessage(UiStrings2.appendEllipsis((new StringBuilder()).append(label).append(" ").append(revision).toString()));
        }
        // Cancellation is checked after the update, so the latest progress is shown first;
        // @SneakyThrows lets a checked exception from it escape undeclared.
        SvnProgressAdapter.checkCancelled(progressContext);
    }

    @SneakyThrows
    public void onComplete()
    {
        SvnProgressAdapter.checkCancelled(progressContext);
    }
}
