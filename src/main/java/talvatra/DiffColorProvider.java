/*
 * Supplies the colours that one side of a two-way diff view uses for each row, chosen from the
 * palette by the revision kind of the row's segment and by the side this provider serves. Added
 * and removed colours are swapped through leftSide, so an added revision is painted with the
 * delete colours on the left and the insert colours on the right. Rows where a block starts or
 * ends get line colours, and a start or end marker in the cache overrides the kind. Rows with
 * inline ranges get per-range decorations. A row without a segment gets no colour.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DiffColorProvider implements ColorProvider {
    /**
     * True for the left pane; it flips the insert and delete colours in every method.
     */
    private final boolean leftSide;
    /**
     * Consulted only for the start and end markers of a revision.
     */
    private final ComparisonDefaults cache;
    private final DiffColors palette;

    public DiffColorProvider(boolean leftSide,
                             @NotNull ComparisonDefaults cache,
                             @NotNull DiffColors palette) {
        this.leftSide = leftSide;
        this.cache = cache;
        this.palette = palette;
    }

    /**
     * Builds a fresh Segment from the revision of the nearest row that has one. For example, with
     * segments only at rows 7 and 9, rowIndex 8 yields row 7's revision, because the upward scan
     * runs first.
     */
    @NotNull
    public Segment getStyleValue(int rowIndex, RowSequence rows) {
        // Nearest row with a segment: first looking upwards, then downwards.
        for (int i = rowIndex; i >= 0; --i) {
            Segment row = (Segment) rows.getRow(i);
            if (row != null) {
                return new Segment(row.getRevision());
            }
        }

        for (int i = rowIndex + 1; i < rows.size(); ++i) {
            Segment row = (Segment) rows.getRow(i);
            if (row != null) {
                return new Segment(row.getRevision());
            }
        }

        // Reached only when no row in the sequence has a segment, including an empty sequence.
        throw new AssertionFailure();
    }

    /**
     * Always null: this provider sets no per-row foreground.
     */
    @Nullable
    public Color getForeground(int rowIndex, RowSequence rows) {
        return null;
    }

    /**
     * Base row colour chosen by revision kind. Unchanged rows use the selection background, active
     * or inactive depending on selected. Added and removed rows get the side-swapped delete or
     * insert colour; an added row is painted with the delete colour on the left and the insert
     * colour on the right. Any other kind raises AssertionFailure.
     */
    @Nullable
    public Color getColor(int rowIndex, RowSequence rows, boolean selected, boolean active) {
        Segment row = (Segment) rows.getRow(rowIndex);
        if (row == null) {
            return null;
        }

        RevisionKind kind = (RevisionKind) row.getRevision().getKind();
        if (kind.isUnchanged()) {
            return selected ? this.palette.getActiveBackground() : this.palette.getInactiveBackground();
        } else if (kind.isAdded()) {
            return this.leftSide ? this.palette.getDeleteColor() : this.palette.getInsertColor();
        } else if (kind.isRemoved()) {
            return this.leftSide ? this.palette.getInsertColor() : this.palette.getDeleteColor();
        } else if (kind.isModified()) {
            // A modified row with ranges keeps the plain background; its changed parts are the
            // ranges that getDecorations colours. Without ranges, the whole row gets the modified
            // colour.
            if (row.getRanges() != null) {
                return selected ? this.palette.getActiveBackground() : this.palette.getInactiveBackground();
            } else {
                return this.palette.getModifiedColor();
            }
        } else {
            throw new AssertionFailure();
        }
    }

    /**
     * Returns a colour only for the row where a block starts; every other row, and any row without
     * a segment, gets null.
     */
    @Nullable
    public Color getDecoratedColor(int rowIndex, RowSequence rows, boolean active) {
        Segment row = (Segment) rows.getRow(rowIndex);
        if (row == null) {
            return null;
        }

        ComparedRevision revision = row.getRevision();
        if (row.isBlockStart(rows, rowIndex)) {
            // With a start marker the colour is the one colorOf gives a removed revision, whatever
            // the actual kind.
            if (this.cache.getStartMarker(revision) != null) {
                return this.leftSide ? this.palette.getInsertLineColor() : this.palette.getDeleteLineColor();
            }

            // Without a marker the line colour follows the kind, so an unchanged revision yields
            // null here.
            return this.colorOf(revision);
        } else {
            return null;
        }
    }

    /**
     * Mirror of getDecoratedColor for the row where a block ends, keyed on the cache's end marker
     * instead of the start marker.
     */
    @Nullable
    public Color getBackground(int rowIndex, RowSequence rows, boolean active) {
        Segment row = (Segment) rows.getRow(rowIndex);
        if (row == null) {
            return null;
        }

        ComparedRevision revision = row.getRevision();
        if (row.isBlockEnd(rows, rowIndex)) {
            if (this.cache.getEndMarker(revision) != null) {
                return this.leftSide ? this.palette.getInsertLineColor() : this.palette.getDeleteLineColor();
            }

            return this.colorOf(revision);
        } else {
            return null;
        }
    }

    @NotNull
    public Color getDefaultForeground() {
        // A null palette entry becomes an IllegalStateException at this call rather than a failure
        // later during painting.
        Color result = this.palette.getDefaultForeground();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    @NotNull
    public Color getDefaultBackground() {
        Color result = this.palette.getDefaultBackground();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    @NotNull
    public Color getSelectionColor(boolean selected) {
        // The same active/inactive pair that getColor uses for unchanged rows.
        Color result = selected ? this.palette.getActiveBackground() : this.palette.getInactiveBackground();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    /**
     * Builds one LineRange per inline range of the row, each with an outline and a fill colour. A
     * row without a segment, or a segment without ranges, gives an empty immutable list.
     */
    @NotNull
    public List getDecorations(int rowIndex, RowSequence rows) {
        Segment row = (Segment) rows.getRow(rowIndex);
        if (row == null) {
            List<LineRange> result = Collections.emptyList();
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return result;
            }
        } else {
            List<Range> source = row.getRanges();
            if (source == null) {
                List<LineRange> result = Collections.emptyList();
                if (result == null) {
                    throw new IllegalStateException("@NotNull method must not return null");
                } else {
                    return result;
                }
            } else {
                List<LineRange> result = new ArrayList<LineRange>(source.size());
                // The three per-side colours are fixed before the loop, and addedColor and
                // removedColor trade places between the sides.
                Color invertedPartnerColor = this.leftSide ? this.palette.getInsertLineColor() : this.palette.getDeleteLineColor();
                Color addedColor = this.leftSide ? this.palette.getInsertColor() : this.palette.getDeleteColor();
                Color removedColor = this.leftSide ? this.palette.getDeleteColor() : this.palette.getInsertColor();

                Iterator sourceIt = source.iterator();

                while (sourceIt.hasNext()) {
                    Range range = (Range) sourceIt.next();
                    Color rangeColor;
                    Color outlineColor;
                    // A zero-width range (start equals end) is outlined with invertedPartnerColor
                    // and filled with addedColor. On the left that is the insert line colour and
                    // the insert colour.
                    if (range.getStart() == range.getEnd()) {
                        outlineColor = invertedPartnerColor;
                        rangeColor = addedColor;
                    } else {
                        // For a non-empty range the partner decides. An empty partner gives
                        // removedColor for both outline and fill; otherwise both use the modified
                        // colour. The partner is dereferenced, so every non-empty range needs one.
                        Range partner = range.getPartner();
                        if (partner.getStart() == partner.getEnd()) {
                            outlineColor = removedColor;
                            rangeColor = removedColor;
                        } else {
                            rangeColor = outlineColor = this.palette.getModifiedColor();
                        }
                    }

                    result.add(new LineRange(range.getStart(), range.getEnd(), outlineColor, rangeColor));
                }

                if (result == null) {
                    throw new IllegalStateException("@NotNull method must not return null");
                } else {
                    return result;
                }
            }
        }
    }

    /**
     * The provider keeps no computed state, so there is nothing to reset.
     */
    public void invalidate() {
    }

    /**
     * Line colour by kind, side-swapped: on the left an added revision gives the delete line
     * colour and a removed one the insert line colour. Unchanged revisions give null.
     */
    private Color colorOf(ComparedRevision revision) {
        RevisionKind kind = (RevisionKind) revision.getKind();
        if (kind.isAdded()) {
            return this.leftSide ? this.palette.getDeleteLineColor() : this.palette.getInsertLineColor();
        } else if (kind.isRemoved()) {
            return this.leftSide ? this.palette.getInsertLineColor() : this.palette.getDeleteLineColor();
        } else {
            return kind.isModified() ? this.palette.getModifiedLineColor() : null;
        }
    }
}
