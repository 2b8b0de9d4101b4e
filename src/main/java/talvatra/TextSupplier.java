/*
 * Supplies a suggested text on request.
 */
package talvatra;

public interface TextSupplier {

    String getSuggestedText();
}
