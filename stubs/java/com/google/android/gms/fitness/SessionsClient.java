// Stand-in for Google Fit (play-services-fitness): no Fit service is reachable here, so the sessions inserted for each account are kept in memory, where getSessions reads them back.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionsClient {

    /** Sessions by account e-mail, oldest first. */
    private static final Map<String, List<Session>> SESSIONS = new HashMap<>();

    private final String accountEmail;

    SessionsClient(GoogleSignInAccount account) {
        this.accountEmail = account.getEmail();
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        if (request == null) {
            throw new NullPointerException("request");
        }
        synchronized (SESSIONS) {
            SESSIONS.computeIfAbsent(accountEmail, email -> new ArrayList<>()).add(request.getSession());
        }
        return Tasks.forResult(null);
    }

    /** The sessions inserted for this client's account, oldest first. */
    public List<Session> getSessions() {
        synchronized (SESSIONS) {
            return new ArrayList<>(SESSIONS.getOrDefault(accountEmail, new ArrayList<>()));
        }
    }
}
