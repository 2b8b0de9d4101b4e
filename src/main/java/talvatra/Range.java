/*
 * A span with a fixed start and end that can be linked to a partner span. setPartner sets both
 * directions, so after a.setPartner(b), b.getPartner() returns a. getLength is end minus start, so
 * 10..15 gives 5.
 */
package talvatra;

public final class Range {

    private final int start;
    private final int end;
    private Range partner;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setPartner(Range partner) {
        if (partner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.partner = partner;
            partner.partner = this;
        }
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public int getLength() {
        return this.end - this.start;
    }

    public Range getPartner() {
        return this.partner;
    }
}
