// Stand-in for the MobVista SDK (outside ad SDK): a frame of campaigns (none are loaded); not the real SDK.
package com.mobvista.msdk.out;

public class Frame {
}
