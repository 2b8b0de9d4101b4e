package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MergeModelTest {

    /**
     * BASE has five lines; each case changes some of them on one side or both.
     */
    private static final List BASE = Arrays.asList(new String[] {"a", "b", "c", "d", "e"});

    @Test
    public void changesOfOneSideAreTakenAndDifferingChangesOfBothSidesConflict() {
        final List left = Arrays.asList(new String[] {"a", "B", "c", "d", "e", "f"});
        // Left changes b and appends f, right changes d; no line is changed on both sides, so the
        // merge takes both with no conflict.
        MergeModel model = new MergeModel(BASE, left, Arrays.asList(new String[] {"a", "b", "c", "D", "e"}), false, true, false, "base", "mine", "theirs");
        assertEquals(Arrays.asList(new String[] {"a", "B", "c", "D", "e", "f"}), model.getMergedLines());
        assertEquals(0, model.getConflictCount());

        model = new MergeModel(BASE, left, Arrays.asList(new String[] {"a", "X", "c", "d", "e"}), false, true, false, "base", "mine", "theirs");
        // Both sides change b, to different text: one conflict, marked with the given labels.
        assertEquals(Arrays.asList(new String[] {"a", "<<<<<<< mine", "B", "=======", "X", ">>>>>>> theirs", "c", "d", "e", "f"}), model.getMergedLines());
        assertEquals(1, model.getConflictCount());
    }

    @Test
    public void withoutAutoMergeEveryChangeConflictsButEqualChangesDoNot() {
        final List side = Arrays.asList(new String[] {"a", "B", "c", "d", "e"});
        // With the fifth argument false, both sides making the same change still merges cleanly.
        MergeModel model = new MergeModel(BASE, side, side, false, false, false, "base", "mine", "theirs");
        assertEquals(side, model.getMergedLines());
        assertEquals(0, model.getConflictCount());

        // With the fifth argument false, a change on one side alone still conflicts.
        model = new MergeModel(BASE, side, BASE, false, false, false, "base", "mine", "theirs");
        assertEquals(Arrays.asList(new String[] {"a", "<<<<<<< mine", "B", "=======", "b", ">>>>>>> theirs", "c", "d", "e"}), model.getMergedLines());
    }
}
