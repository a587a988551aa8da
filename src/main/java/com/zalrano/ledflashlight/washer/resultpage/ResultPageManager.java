package com.zalrano.ledflashlight.washer.resultpage;

/**
 * State of the result page for one boost: it opens once per boost, however many end events
 * arrive.
 */
public class ResultPageManager {

    private static final ResultPageManager INSTANCE = new ResultPageManager();

    private boolean shown;

    private ResultPageManager() {
    }

    public static ResultPageManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new boost begins.
     */
    public void reset() {
        shown = false;
    }

    /**
     * Marks the page shown for this boost; false when it already was.
     */
    boolean markShown() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }
}
