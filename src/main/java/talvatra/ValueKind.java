/*
 * ValueType subtype that adds no methods; OBJECT and REFERENCE in ValueTypes are of this kind.
 */
package talvatra;

public interface ValueKind extends ValueType {

}
