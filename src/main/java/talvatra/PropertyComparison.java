/*
 * Compares the properties of two sources and shows the differences in a dialog. The constructor
 * filters both sets once, leaving out entry and working-copy properties. diffProperties pairs the
 * remaining properties by name into FileContent entries, which isIdentical checks byte by byte and
 * ComparisonTask displays. If either side's source returns null properties, isIdentical reports
 * true and showComparison does nothing.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNProperty;

public final class PropertyComparison {
    final Set leftProperties;
    final Set rightProperties;
    final String leftPath;
    final String rightPath;
    final SvnServices settings;
    final DialogBuilderFactory progressHandler;
    final DialogHost shell;

    @Nullable
    public static PropertyComparison create(
            PropertiesSource left, PropertiesSource right,
            String leftPath, String rightPath,
            SvnServices settings,
            DialogBuilderFactory progressHandler, DialogHost shell) {
        // No comparison object is made while the service settings are disabled, so callers receive
        // null.
        if (!settings.getSettings().isEnabled()) {
            return null;
        }

        return new PropertyComparison(left, right, leftPath, rightPath, settings, progressHandler, shell);
    }

    private PropertyComparison(
            PropertiesSource left, PropertiesSource right,
            String leftPath, String rightPath,
            SvnServices settings,
            DialogBuilderFactory progressHandler, @NotNull DialogHost shell)
    {
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.settings = settings;
        this.progressHandler = progressHandler;
        this.shell = shell;

        this.leftProperties = filterProperties(left);
        this.rightProperties = filterProperties(right);
    }

    public boolean isIdentical() {
        if (this.leftProperties == null ||
                this.rightProperties == null) {
            return true;
        }

        // Returns false at the first property whose left and right bytes differ according to
        // CompareUtils.bytesEqual.
        for (FileContent content : (List<FileContent>) diffProperties(this.leftProperties, this.rightProperties)) {
            if (!CompareUtils.bytesEqual(content.getBaseContent(), content.getWorkingContent())) {
                return false;
            }
        }

        return true;
    }

    public void showComparison() {
        if (this.leftProperties == null ||
                this.rightProperties == null) {
            return;
        }

        // Dialog creation is passed to SwtThreads.runInSwtThread rather than run on the calling
        // thread.
        SwtThreads.runInSwtThread(new ComparisonTask(this));
    }

    @NotNull
    private static Map toPropertyMap(Set set) {
        Map map = new HashMap();
        // A null set maps to an empty map, and a later property with the same name replaces an
        // earlier one.
        if (set == null) {
            return map;
        }

        for (SvnProperty property : (Set<SvnProperty>) set) {
            map.put(property.getName(), property);
        }

        return map;
    }

    @NotNull
    static List diffProperties(Set leftSet, Set rightSet) {
        List list = new ArrayList();

        Map leftMap = toPropertyMap(leftSet);
        Map rightMap = toPropertyMap(rightSet);

        // Names from both maps are merged, so a property present on only one side still gets an
        // entry, with null content on the missing side. The order follows the HashSet and is not
        // sorted.
        Set names = new HashSet();
        names.addAll(leftMap.keySet());
        names.addAll(rightMap.keySet());

        for (String name : (Set<String>) names) {
            SvnProperty left = (SvnProperty) leftMap.get(name);
            SvnProperty right = (SvnProperty) rightMap.get(name);

            FileContent content = new FileContent();
            // An entry is binary when either side is binary; for example, a text left value and a
            // binary right value give a binary entry.
            boolean binary = (right != null && right.isBinary()) ||
                    (left != null && left.isBinary());

            content.setName(name);
            content.setBaseContent(left != null ? left.getBytes() : null);
            content.setWorkingContent(right != null ? right.getBytes() : null, binary);

            list.add(content);
        }

        return list;
    }

    @Nullable
    private static Set filterProperties(PropertiesSource source) {
        // A missing source counts as an empty set, so every property of the other side appears
        // with null content on this side.
        if (source == null) {
            return Collections.emptySet();
        }

        Set set = source.getProperties();
        // Null is kept distinct from empty here: it marks a side whose properties are unknown, and
        // isIdentical and showComparison then skip the comparison.
        if (set == null) {
            return null;
        }

        Set filtered = new HashSet(set.size());

        for (SvnProperty property : (Set<SvnProperty>) set) {
            String name = property.getName();
            // Entry and working-copy properties, as SVNKit's SVNProperty classifies them, are
            // dropped so they never appear in the diff.
            if (SVNProperty.isEntryProperty(name) ||
                    SVNProperty.isWorkingCopyProperty(name)) {
                continue;
            }

            filtered.add(property);
        }

        return filtered;
    }
}
