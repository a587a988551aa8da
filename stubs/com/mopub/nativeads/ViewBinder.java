// Stand-in for the MoPub SDK (outside ad SDK): the layout and privacy-icon id a native ad renders into;
// not the real SDK.
package com.mopub.nativeads;

public class ViewBinder {

    final int layoutId;
    final int privacyInformationIconImageId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int privacyInformationIconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
