/*
 * Supplies drawable resource ids for the full-screen and dialog guide images.
 */
package com.bravoria.call.screenflash;

public interface GuideImages {
    int getFullImageRes();
    int getDialogImageRes();
}
