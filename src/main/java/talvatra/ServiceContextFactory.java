/*
 * Builds a ServiceContext2 from a layout provider and a dialog host.
 */
package talvatra;

public interface ServiceContextFactory {

	ServiceContext2 create(LayoutProvider uiinfo, DialogHost settings);

}
