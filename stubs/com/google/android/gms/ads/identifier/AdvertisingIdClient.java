// Stand-in for Google Play services' advertising id client: no Play services here, so the id is
// never available (the caller then uses its own fallback id); not the real library.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info(null);
    }
}
