package talvatra;

/**
 * Declares no fields or methods of its own.
 */
class FileOwner {
}
