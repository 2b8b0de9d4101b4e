package talvatra;

import com.miratra.openapi.talvatra.file.gui.SvnFileProperties;

/**
 * Lets a plug-in's file column or filter read the values stored for a row; a row without
 * properties has no values.
 */
final class PropertyMapAdapter implements SvnFileProperties {
    private final PropertyMap map;

    public PropertyMapAdapter(PropertyMap map) {
        this.map = map;
    }

    public Object get(String key) {
        // A null map, for a row without properties, gives null for every key.
        return map != null ? map.getValue(key) : null;
    }
}
