/*
 * Groups the four color pairs used for merge display and persists them as settings nodes. The
 * getters fill in a default pair whenever the held pair is missing or incomplete, while reading
 * and writing work on the raw fields. createSerializer registers creators under the names of this
 * class and of ColorPair.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColorValue;

public final class RevisionGraphColors implements Visitor {
    /**
     * Returns a registry that maps the names "RevisionGraphColors" and "ColorPair" to their
     * classes and creators, for use when settings holding these nodes are read.
     */
    public static SettingsTypeRegistry createSerializer() {
        DefaultRegistry registry = new DefaultRegistry();
        registry.registerClassCreator("RevisionGraphColors", RevisionGraphColors.class, new RevisionGraphColorsFactory());
        registry.registerClassCreator("ColorPair", ColorPair.class, new RevisionGraphModelFactory());
        return registry;
    }

    public RevisionGraphColors() {
        super();
    }

    /**
     * Stores the default pair back into the field when it is needed, so later calls return the
     * same pair object and edits to it stay in this instance.
     */
    public ColorPair getMergeTarget() {
        mergeTarget = colorOrDefault(mergeTarget, new ColorValue(80, 80, 255));
        return mergeTarget;
    }

    public ColorPair getMerged() {
        merged = colorOrDefault(merged, new ColorValue(60, 180, 60));
        return merged;
    }

    public ColorPair getMergedNow() {
        mergedNow = colorOrDefault(mergedNow, new ColorValue(80, 255, 80));
        return mergedNow;
    }

    public ColorPair getNotYetMerged() {
        notYetMerged = colorOrDefault(notYetMerged, new ColorValue(255, 80, 80));
        return notYetMerged;
    }

    /**
     * A pair counts as missing if it is null or if either color is null, and a single null color
     * is enough to replace both colors with defaultColor. A pair with both colors set is returned
     * unchanged.
     */
    protected ColorPair colorOrDefault(ColorPair pair, @NotNull ColorValue defaultColor) {
        if (pair == null || pair.getNormal() == null || pair.getSelected() == null) {
            pair = new ColorPair(defaultColor, defaultColor);
        }
        return pair;
    }

    @Override
    public void visit(@NotNull WritableSettings settings) {
        settings.setNode("mergeTargetCol", mergeTarget);
        settings.setNode("mergedCol", merged);
        settings.setNode("mergedNowCol", mergedNow);
        settings.setNode("notYetMergedCol", notYetMerged);
    }

    @Override
    public void visit(@NotNull ReadableSettings settings) {
        // Each node is read with null as the default argument and cast to ColorPair; a null result
        // is replaced by the getter's default pair on the next access.
        mergeTarget = (ColorPair)settings.getNode("mergeTargetCol", (Visitor)null);
        merged = (ColorPair)settings.getNode("mergedCol", (Visitor)null);
        mergedNow = (ColorPair)settings.getNode("mergedNowCol", (Visitor)null);
        notYetMerged = (ColorPair)settings.getNode("notYetMergedCol", (Visitor)null);
    }

    private ColorPair mergeTarget;
    private ColorPair merged;
    private ColorPair mergedNow;
    private ColorPair notYetMerged;
}
