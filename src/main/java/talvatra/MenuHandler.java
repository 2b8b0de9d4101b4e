package talvatra;

/**
 * Fills a menu once it has been created.
 */
interface MenuHandler<T> {

    /**
     * Called with the menu after it has been created.
     */
    void setMenu(T menu);
}
