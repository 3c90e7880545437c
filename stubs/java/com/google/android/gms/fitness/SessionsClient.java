// Stand-in for Google Fit (play-services-fitness): no Fit service is reachable here, so an inserted session is accepted and kept nowhere.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SessionsClient {

    SessionsClient() {
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        if (request == null) {
            throw new NullPointerException("request");
        }
        return Tasks.forResult(null);
    }
}
