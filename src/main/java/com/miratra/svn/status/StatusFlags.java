/*
 * Four independent boolean switches, each readable under a generic and a descriptive name. The
 * descriptive accessors map in order: properties to flagOne, changed revision to flagTwo, changed
 * date to flagThree and changed author to flagFour. DEFAULT is the same instance as NONE, so by
 * default nothing is requested.
 */
package com.miratra.svn.status;

public class StatusFlags {

        public static final StatusFlags NONE = new StatusFlags(false, false, false, false);
        public static final StatusFlags ALL = new StatusFlags(true, true, true, true);
        public static final StatusFlags DEFAULT = NONE;


        private final boolean flagOne;
        private final boolean flagTwo;
        private final boolean flagThree;
        private final boolean flagFour;

    public StatusFlags(boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.flagFour = flagFour;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    public boolean isFlagThree() {
        return flagThree;
    }

    public boolean isFlagFour() {
        return flagFour;
    }

    public boolean isPropertiesRequested() {
        return flagOne;
    }

    public boolean isChangedRevisionRequested() {
        return flagTwo;
    }

    public boolean isChangedDateRequested() {
        return flagThree;
    }

    public boolean isChangedAuthorRequested() {
        return flagFour;
    }
}
