package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' app indexing, which no registry serves: no index is kept,
 * and each view's start and end succeed at once.
 */
public class AppIndex {

    public static final Object API = new Object();

    public static class AppIndexApi {

        /**
         * Records nothing and returns a finished result; the real call contacts Play services.
         */
        public static PendingResult<Status> start(GoogleApiClient client, Action action) {
            return new PendingResult<Status>(new Status());
        }

        public static PendingResult<Status> end(GoogleApiClient client, Action action) {
            return new PendingResult<Status>(new Status());
        }
    }
}
