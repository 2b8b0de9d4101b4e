/*
 * Builds PropertyMap snapshots from two tables of parallel arrays, one of object values and one of
 * long values, with a present flag per entry. reset adopts a snapshot's arrays as given, and the
 * first change copies them, so arrays shared with a snapshot are not modified in place. build
 * returns the last snapshot when nothing was copied and every entry is present. Otherwise it packs
 * the present entries into new arrays, which become both the new snapshot and the writer's state.
 */
package talvatra;

import java.lang.reflect.Array;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNPropertiesManager;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetProperty;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Copy-on-write builder for {@link PropertyMap} snapshots. Entries that are not marked present are dropped on build.
 */
public final class PropertyWriter {

	// snapshot management
	private PropertyMap snapshot;
	/**
	 * True once the name and value arrays are private copies. reset and build clear it, because at
	 * those points the arrays are shared with a snapshot.
	 */
	private boolean copied;

	// properties
	private String[] names;
	private Object[] values;
	private boolean[] present;

	// longs
	private String[] longNames;
	private long[] longValues;
	private boolean[] longPresent;

	/**
	 * Takes the arrays as given and marks every entry present. A flag array is reused when its
	 * length matches. Passing all nulls empties both tables.
	 */
	public void reset(PropertyMap lastSnapshot, String[] names, Object[] values, String[] longNames, long[] longValues) {
		this.snapshot = lastSnapshot;

		this.names = names;
		this.values = values;
		this.present = filled(present, names, true);

		this.longNames = longNames;
		this.longValues = longValues;
		this.longPresent = filled(longPresent, longNames, true);

		this.copied = false;
	}

	/**
	 * Entries that are not put again before build are dropped. Putting an equal value only sets
	 * the flag back, so the old snapshot stays reusable.
	 */
	public void markAbsent() {
		present = filled(present, names, false);
		longPresent = filled(longPresent, longNames, false);
	}

	public void write(PropertyMap lastSnapshot, String[] names, Object[] values, String[] longNames, long[] longValues) {
		reset(lastSnapshot, names, values, longNames, longValues);
	}

	public Object get(String name) {
		int index = indexOf(name, names);
		return index != -1 ? values[index] : null;
	}

	/**
	 * An equal existing value only marks the entry present, with no copy. Otherwise the arrays are
	 * copied once, then the entry is overwritten or appended. Example: names [a,b] and put(c, x)
	 * copy both arrays and grow them to [a,b,c].
	 */
	public void put(String name, Object value) {
		int index = indexOf(name, names);
		if (index != -1 && CompareUtils.equal(values[index], value)) {
			present[index] = true;
			return;
		}

		copyOnWrite();
		addObject(name, value);
	}

	public void setValue(String name, Object value) {
		put(name, value);
	}

	public void setValue(String name, boolean value) {
		put(name, Boolean.valueOf(value));
	}

	public void putLong(String name, Long value) {
		int index = indexOf(name, longNames);
		// Null is encoded as Long.MIN_VALUE, so a stored MIN_VALUE and a null compare equal.
		long long_value = (value != null) ? value : Long.MIN_VALUE;
		if (index != -1 && longValues[index] == long_value) {
			longPresent[index] = true;
			return;
		}

		copyOnWrite();
		addLong(name, value);
	}

	@NotNull
	public PropertyMap build() {
		// Reuse needs an earlier snapshot, no copy since the last reset or build, and no entry
		// marked absent.
		if (snapshot != null && !copied && allPresent(present) && allPresent(longPresent)) {
			PropertyMap result = snapshot;
			if (result != null) {
				return result;
			}

		} else {
			// Arrays are sized by the count of present entries, and a table that was null stays
			// null. Example: names [a,b,c] with b absent pack to [a,c].
			String[] newNames = (names != null) ? new String[countPresent(present)] : null;
			Object[] newValues = (values != null) ? new Object[countPresent(present)] : null;
			String[] newLongNames = (longNames != null) ? new String[countPresent(longPresent)] : null;
			long[] newLongValues = (longValues != null) ? new long[countPresent(longPresent)] : null;

			if (newNames != null) {
				int cnt = 0;
				for (int i = 0; i < names.length; ++i) {
					if (present[i]) {
						newNames[cnt] = names[i];
						newValues[cnt] = values[i];
						++cnt;
					}
				}
			}

			if (newLongNames != null) {
				Diagnostics.checkNotNull(newLongValues);
				int cnt = 0;
				for (int i = 0; i < longNames.length; ++i) {
					if (longPresent[i]) {
						newLongNames[cnt] = longNames[i];
						newLongValues[cnt] = longValues[i];
						++cnt;
					}
				}
			}

			// All flags are set present, and copied is cleared so the next change copies again.
			this.copied = false;
			this.names = newNames;
			this.values = newValues;
			this.present = filled(present, newNames, true);

			this.longNames = newLongNames;
			this.longValues = newLongValues;
			this.longPresent = filled(longPresent, newLongNames, true);

			this.snapshot = new PropertyMap(newNames, newValues, newLongNames, newLongValues);
			PropertyMap result = snapshot;
			if (result != null) {
				return result;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	@NotNull
	public PropertyMap toPropertyMap() {
		return build();
	}

	private void addObject(String name, Object value) {
		// The three arrays must be all null or all of equal length.
		Diagnostics.check(
				names == null && values == null && present == null ||
						names.length == values.length && names.length == present.length
		);

		int index = indexOf(name, names);
		if (index != -1) {
			names[index] = name;
			values[index] = value;
			present[index] = true;
			return;
		}

		// Grows each array by one, starting from an empty array when the table was null, and
		// writes the new entry at the end.
		names = (String[]) growObjects(names != null ? names : new String[0], names != null ? names.length + 1 : 1);
		values = growObjects(values != null ? values : new Object[0], values != null ? values.length + 1 : 1);
		present = growFlags(present != null ? present : new boolean[0], present != null ? present.length + 1 : 1);

		names[names.length - 1] = name;
		values[values.length - 1] = value;
		present[present.length - 1] = true;
	}

	private void addLong(String name, Long value) {
		Diagnostics.check(
				longNames == null && longValues == null && longPresent == null ||
						longNames.length == longValues.length && longNames.length == longPresent.length
		);

		int index = indexOf(name, longNames);
		if (index != -1) {
			longNames[index] = name;
			longValues[index] = (value != null) ? value : Long.MIN_VALUE;
			longPresent[index] = true;
			return;
		}

		longNames = (String[]) growObjects(longNames != null ? longNames : new String[0], (longNames != null) ? longNames.length + 1 : 1);
		longValues = growLongs(longValues != null ? longValues : new long[0], (longValues != null) ? longValues.length + 1 : 1);
		longPresent = growFlags(longPresent != null ? longPresent : new boolean[0], (longPresent != null) ? longPresent.length + 1 : 1);

		longNames[longNames.length - 1] = name;
		longValues[longValues.length - 1] = (value != null) ? value : Long.MIN_VALUE;
		longPresent[longPresent.length - 1] = true;
	}

	/**
	 * Replaces the name and value arrays, and the long pair, with same-length copies once per
	 * cycle. The present flags are not copied because the snapshot is not built from them.
	 */
	private void copyOnWrite() {
		if (copied) {
			return;
		}

		if (names != null) {
			Diagnostics.check(names.length == values.length);
			names = (String[]) growObjects(names, names.length);
			values = growObjects(values, values.length);
		}

		if (longNames != null) {
			Diagnostics.check(longNames.length == longValues.length);
			longNames = (String[]) growObjects(longNames, longNames.length);
			longValues = growLongs(longValues, longValues.length);
		}

		copied = true;
	}

	/**
	 * Writes the property on the working-copy location; a property without value is deleted.
	 */
	public static void setProperty(RepositoryLocation location, SvnProperty property, boolean recursive, SvnOperationFactory factory) throws SVNException {
		final SvnSetProperty setProperty = factory.createSetProperty();
		setProperty.setSingleTarget(SvnTarget.fromFile(location.toFile()));
		setProperty.setPropertyName(property.getName());
		final byte[] bytes = property.getBytes();
		// Binary properties are sent as raw bytes under the property name, and all others as their
		// text value.
		setProperty.setPropertyValue(bytes == null ? null : property.isBinary() ? SVNPropertyValue.create(property.getName(), bytes) : SVNPropertyValue.create(property.getTextValue()));
		// Recursive covers the whole tree below the target; otherwise only the target itself is
		// set.
		setProperty.setDepth(recursive ? SVNDepth.INFINITY : SVNDepth.EMPTY);
		setProperty.run();
	}

	/**
	 * Checks that Subversion accepts the value of the property on a node of the given kind; without
	 * options the default ones are used.
	 */
	public static void setProperty(SVNNodeKind kind, String path, String name, String value, ISVNOptions options, boolean force) throws SVNException {
		SVNPropertiesManager.validatePropertyValue(path, kind, name, SVNPropertyValue.create(value), force,
				options != null ? options : SVNWCUtil.createDefaultOptions(true), null);
	}

	// static helpers

	private static boolean[] filled(boolean[] array, String[] of, boolean flag) {
		// Returns null for a null name table, keeping the flags in step with the names. Otherwise
		// it reuses or reallocates the array at the table's length and fills every slot.
		if (of == null) {
			return null;
		}

		if (array == null || array.length != of.length) {
			array = new boolean[of.length];
		}
		Arrays.fill(array, 0, array.length, flag);
		return array;
	}

	private static boolean allPresent(boolean[] array) {
		// A null table counts as all present.
		if (array == null) {
			return true;
		}

		for (boolean elem : array) {
			if (!elem) {
				return false;
			}
		}

		return true;
	}

	private static int countPresent(boolean[] flags) {
		if (flags == null) {
			return 0;
		}

		int res = 0;
		for (boolean flag : flags) {
			if (flag) {
				++res;
			}
		}

		return res;
	}

	/**
	 * Linear search with equals; a null table yields -1. Stored names must be non-null.
	 */
	private static int indexOf(String name, String[] names) {
		if (names == null) {
			return -1;
		}

		for (int i = 0; i < names.length; ++i) {
			if (names[i].equals(name)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Keeps the runtime array type, so a grown String[] can be cast back to String[].
	 */
	private static Object[] growObjects(Object[] array, int newSize) {
		return growArray(array, newSize, array.getClass());
	}

	private static long[] growLongs(long[] array, int newSize) {
		long[] newArray = new long[newSize];
		System.arraycopy(array, 0, newArray, 0, Math.min(array.length, newSize));
		return newArray;
	}

	private static boolean[] growFlags(boolean[] array, int newSize) {
		boolean[] newArray = new boolean[newSize];
		System.arraycopy(array, 0, newArray, 0, Math.min(array.length, newSize));
		return newArray;
	}

	/**
	 * Truncates when newSize is smaller. A plain Object[] is allocated directly; other array types
	 * are allocated by reflection on the component type.
	 */
	private static Object[] growArray(Object[] array, int newSize, Class arrayClass) {
		Object[] newArray = (arrayClass == Object[].class)
				? new Object[newSize]
				: (Object[]) Array.newInstance(arrayClass.getComponentType(), newSize);
		System.arraycopy(array, 0, newArray, 0, Math.min(array.length, newSize));
		return newArray;
	}
}
