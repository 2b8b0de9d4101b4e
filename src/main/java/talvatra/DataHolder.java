/*
 * Declares access to a holder's data as a PropertyMap.
 */
package talvatra;

public interface DataHolder {

	PropertyMap getData();
}
