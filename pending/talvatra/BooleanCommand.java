package talvatra;

/**
 * Steps a DiffItem forward or backward; any other item type fails the cast.
 */
public class BooleanCommand extends ActionBase2 {
    private final boolean forward;

    public BooleanCommand(ChangeSink sink, boolean forward) {
        super(sink);
        this.forward = forward;
    }

    @Override
    protected boolean isApplicable(Item item) {
        return this.forward ? ((DiffItem) item).canGoForward() : ((DiffItem) item).canGoBackward();
    }

    @Override
    protected void execute(Item item) {
        if (this.forward) {
            ((DiffItem) item).goForward();
        } else {
            ((DiffItem) item).goBackward();
        }
    }
}
