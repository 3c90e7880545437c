// Stand-in for Google Fit (play-services-fitness): a request to store one finished session.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

public class SessionInsertRequest {

    private final Session session;

    private SessionInsertRequest(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public static class Builder {
        private Session session;

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public SessionInsertRequest build() {
            if (session == null) {
                throw new IllegalStateException("Must specify a valid session.");
            }
            if (session.getEndTime(java.util.concurrent.TimeUnit.MILLISECONDS) == 0) {
                throw new IllegalStateException("Must specify a valid end time, cannot insert a continuing session.");
            }
            return new SessionInsertRequest(session);
        }
    }
}
