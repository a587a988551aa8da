// Stand-in for the MoPub SDK (outside ad SDK): the layout a native ad renders into;
// not the real SDK.
package com.mopub.nativeads;

public class ViewBinder {

    final int layoutId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
