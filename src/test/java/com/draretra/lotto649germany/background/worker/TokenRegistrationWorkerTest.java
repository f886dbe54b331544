/*
 * Runs TokenRegistrationWorker against a TokenBackendServer started at the URL in
 * R.string.token_registration_url. The tests check which tokens the backend holds and which token
 * is recorded locally as the previous one. run() stores the token to register in the no-backup
 * preferences, then calls doWork synchronously with a chosen attempt count.
 */
package com.draretra.lotto649germany.background.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.draretra.lotto649germany.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import backend.TokenBackendServer;

/**
 * The worker against the stand-in backend at the address that R.string.token_registration_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TokenBackendServer server;

    @Before
    public void setUp() throws Exception {
        // The worker needs a FirebaseApp; a new server is started for each test and stopped in
        // tearDown.
        FirebaseApp.initializeApp(context);
        server = TokenBackendServer.start(context.getString(R.string.token_registration_url));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences tokens() {
        return context.getSharedPreferences(context.getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE);
    }

    private String previousToken() {
        return tokens().getString(context.getString(R.string.param_previous_gcm_token), "");
    }

    /**
     * The token is written with commit, not apply, so the worker sees it at once; the attempt
     * count lets the tests reach the give-up path without real reruns.
     */
    private ListenableWorker.Result run(String token, int attempt) {
        tokens().edit().putString(context.getString(R.string.param_gcm_token), token).commit();
        return TestWorkerBuilder.from(context, TokenRegistrationWorker.class, Runnable::run)
                .setRunAttemptCount(attempt)
                .build()
                .doWork();
    }

    @Test
    public void registersTheTokenInPlaceOfThePreviousOne() {
        // Registering B after A leaves only B on the backend, with the app code and territory the
        // worker sends, so the second registration replaced the first; B is also recorded as the
        // previous token.
        assertEquals(ListenableWorker.Result.success(), run("token-A", 0));
        assertEquals(ListenableWorker.Result.success(), run("token-B", 0));

        Map<String, TokenBackendServer.Registration> kept = server.getRegistrations();
        assertEquals(Collections.singleton("token-B"), kept.keySet());
        assertEquals(context.getString(R.string.app_code), kept.get("token-B").appCode);
        assertEquals("DEU", kept.get("token-B").territoryCode);
        assertEquals("token-B", previousToken());
    }

    @Test
    public void retriesWhileTheBackendRefusesOrIsDownThenGivesUp() {
        // A token the backend refuses gives retry, stores nothing and leaves the previous token
        // empty.
        assertEquals(ListenableWorker.Result.retry(), run("not a token", 0));
        assertTrue(server.getRegistrations().isEmpty());
        assertEquals("", previousToken());

        // With the server stopped the request cannot succeed: attempt 1 still asks for a retry,
        // and the previous token stays empty.
        server.stop();
        assertEquals(ListenableWorker.Result.retry(), run("token-A", 1));
        assertEquals("", previousToken());

        // By attempt 4 the worker gives up with failure instead of retry.
        assertEquals(ListenableWorker.Result.failure(), run("token-A", 4));
    }
}
