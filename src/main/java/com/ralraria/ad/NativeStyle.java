/*
 * Maps native ad style choices to layout resource ids. parse accepts a style name without regard
 * to case or an ordinal, as a String or Integer, and falls back to NativeStyle1 for null,
 * unmatched or out-of-range input rather than failing.
 */
package com.ralraria.ad;

/**
 * Native ad layout styles.
 */
public enum NativeStyle {

    NativeStyle1(R.layout.native_style_layout1),
    NativeStyle2(R.layout.native_style_layout2),
    NativeStyle3(R.layout.native_style_layout3);

    /**
     * Cached so styleAt does not copy values() on each lookup; its order sets what numeric input
     * selects.
     */
    private static NativeStyle[] styles = NativeStyle.values();
    private int layoutId;

    NativeStyle(int id) {
        this.layoutId = id;
    }

    private static NativeStyle styleAt(int index) {
        return styles[index];
    }

    /**
     * Example: "nativestyle2" matches NativeStyle2 by name, "2" yields NativeStyle3 by ordinal,
     * and "style2" is neither a name nor a number, so it yields NativeStyle1.
     */
    public static NativeStyle parse(Object styleParam) {
        if (styleParam == null) {
            return NativeStyle1;
        }

        if (styleParam instanceof String) {
            String sParam = (String) styleParam;
            // First try as style name
            for (NativeStyle style : NativeStyle.values()) {
                if (sParam.equalsIgnoreCase(style.name())) {
                    return style;
                }
            }

            // Then try as integer
            try {
                return styleAt(Integer.parseInt(sParam));
            } catch (Exception e) {
                return NativeStyle1;
            }
        } else if (styleParam instanceof Integer) {
            try {
                return styleAt((Integer) styleParam);
            } catch (Exception e) {
                return NativeStyle1;
            }
        }

        return NativeStyle1;
    }

    public int getLayoutId() {
        return layoutId;
    }

}
