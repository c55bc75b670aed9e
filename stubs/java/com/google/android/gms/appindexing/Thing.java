package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for Google Play services' indexed item, which no registry serves: it holds what it is
 * given.
 */
public class Thing {

    private String name;
    private String description;
    private Uri url;

    public static class Builder {

        private final Thing thing = new Thing();

        public Builder setName(String name) {
            thing.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            thing.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            thing.url = url;
            return this;
        }

        public Thing build() {
            return thing;
        }
    }
}
