// Stand-in for the StartApp SDK (outside ad SDK): a loaded ad handle; not the real SDK.
package com.startapp.android.publish;

public class Ad {
}
