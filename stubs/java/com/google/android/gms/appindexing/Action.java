/*
 * Builds app-indexing actions from a type, name and URL, or via a builder setting object and
 * status.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for Google Play services' app-indexing action, which no registry serves: it holds
 * what it is given.
 */
public class Action {

    private final String type;
    private Thing object;
    private String actionStatus;

    private Action(String type) {
        this.type = type;
    }

    public static Action newAction(String type, String name, Uri url) {
        Action action = new Action(type);
        action.object = new Thing.Builder().setName(name).setUrl(url).build();
        return action;
    }

    public static class Builder {

        private final Action action;

        public Builder(String type) {
            action = new Action(type);
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            action.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return action;
        }
    }
}
