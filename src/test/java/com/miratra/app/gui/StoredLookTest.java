package com.miratra.app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

import talvatra.ReadableSettings;
import talvatra.Visitor;
import talvatra.WritableSettings;

public class StoredLookTest {
    @Test
    public void colorsSurviveStoringAndBadValuesGiveTheDefault() {
        final MapSettings settings = new MapSettings();
        // 0xff, 0x80, 0x40 are the three color components; saving and loading them must give back
        // an equal color.
        ColorValue.saveColor(settings, "normal", new ColorValue(0xff, 0x80, 0x40));
        assertEquals(new ColorValue(0xff, 0x80, 0x40), ColorValue.loadColor(settings, "normal", ColorValue.GRAY));

        // "zz" is not a hex digit, so the stored text cannot be read as a color.
        settings.setString("selected", "#12zz56");
        // assertSame: the caller's default object itself comes back, not a copy.
        assertSame(ColorValue.GRAY, ColorValue.loadColor(settings, "selected", ColorValue.GRAY));
        assertSame(ColorValue.GRAY, ColorValue.loadColor(settings, "missing", ColorValue.GRAY));
    }

    @Test
    public void windowBoundsAreRestoredOnlyOnceStored() throws Exception {
        final Bounds empty = new Bounds();
        final MapSettings settings = new MapSettings();
        // Writing bounds that were never set must leave nothing that reads back as bounds.
        empty.visit((WritableSettings) settings);
        final Bounds read = new Bounds();
        read.visit((ReadableSettings) settings);
        assertNull(read.getBounds(null));

        final Bounds stored = new Bounds();
        stored.setBounds(new Rectangle(10, 20, 300, 200));
        stored.setMaximized(true);
        stored.visit((WritableSettings) settings);
        // Reads into the same object that already read the empty settings, so the earlier state
        // must not stick.
        read.visit((ReadableSettings) settings);
        // Rectangle(10, 20, 300, 200) is x, y, width and height.
        assertEquals(new Rectangle(10, 20, 300, 200), read.getBounds(null));
        assertTrue(read.isMaximized());
    }

    @Test
    public void aSavedBranchSortOrderIsRestored() {
        final MapSettings settings = new MapSettings();
        final talvatra.BranchComparatorSettings stored = new talvatra.BranchComparatorSettings();
        stored.setBranchComparator(talvatra.BranchSortOrder.REVISION_ORDER);
        stored.visit((WritableSettings) settings);
        final talvatra.BranchComparatorSettings read = new talvatra.BranchComparatorSettings();
        read.visit((ReadableSettings) settings);
        assertSame(talvatra.BranchSortOrder.REVISION_ORDER, read.getBranchComparator());
    }

    private static final class MapSettings implements ReadableSettings, WritableSettings {
        private final Map values = new HashMap();

        public Object lookup(String key) { return values.get(key); }
        public void setBoolean(String key, Boolean value) { values.put(key, value); }
        public void setBoolean(String key, boolean value) { values.put(key, Boolean.valueOf(value)); }
        public void setInteger(String key, Integer value) { values.put(key, value); }
        public void setInteger(String key, int value) { values.put(key, Integer.valueOf(value)); }
        public void setLong(String key, Long value) { values.put(key, value); }
        public void setLong(String key, long value) { values.put(key, Long.valueOf(value)); }
        public void setString(String key, String value) { values.put(key, value); }
        public void setNode(String key, Visitor node) { values.put(key, node); }
        public void setReference(String key, Visitor node) { values.put(key, node); }
        /**
         * The parameter hides the field, hence this.values.
         */
        public void setStringCollection(String key, Collection values) { this.values.put(key, values); }
        public void setNodeCollection(String key, Collection nodes) { values.put(key, nodes); }
        /**
         * Boxed getters use containsKey, so a key stored with null returns null rather than the
         * default.
         */
        public Boolean getBoolean(String key, Boolean defaultValue) { return values.containsKey(key) ? (Boolean) values.get(key) : defaultValue; }
        /**
         * Primitive getters check for null instead, because unboxing a stored null would throw.
         */
        public boolean getBoolean(String key, boolean defaultValue) { return values.get(key) != null ? ((Boolean) values.get(key)).booleanValue() : defaultValue; }
        public Integer getInteger(String key, Integer defaultValue) { return values.containsKey(key) ? (Integer) values.get(key) : defaultValue; }
        public int getInteger(String key, int defaultValue) { return values.get(key) != null ? ((Integer) values.get(key)).intValue() : defaultValue; }
        public Long getLong(String key, Long defaultValue) { return values.containsKey(key) ? (Long) values.get(key) : defaultValue; }
        public long getLong(String key, long defaultValue) { return values.get(key) != null ? ((Long) values.get(key)).longValue() : defaultValue; }
        public String getString(String key, String defaultValue) { return values.containsKey(key) ? (String) values.get(key) : defaultValue; }
        public Visitor getNode(String key, Visitor defaultValue) { return values.containsKey(key) ? (Visitor) values.get(key) : defaultValue; }
        public Visitor getNodeStrict(String key, Visitor defaultValue) { return getNode(key, defaultValue); }
        public Collection getStringCollection(String key, Collection target) { return values.containsKey(key) ? (Collection) values.get(key) : target; }
        public Collection getObjectCollection(String key, Collection target) { return getStringCollection(key, target); }
    }
}
