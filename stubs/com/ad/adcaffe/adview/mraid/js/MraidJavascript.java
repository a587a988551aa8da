// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: the mraid.js bridge script answered for "https://mraid.js".
// The stand-in's bridge only defines the mraid object with its state and version; not the real SDK.
package com.ad.adcaffe.adview.mraid.js;

public class MraidJavascript {

    public static final String JAVASCRIPT_SOURCE = "(function(){var mraid=window.mraid={};"
            + "mraid.getState=function(){return 'default';};"
            + "mraid.getVersion=function(){return '2.0';};"
            + "mraid.isViewable=function(){return true;};"
            + "mraid.addEventListener=function(){};"
            + "mraid.removeEventListener=function(){};})();";
}
