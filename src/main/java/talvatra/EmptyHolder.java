/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package talvatra;

class EmptyHolder {

}
