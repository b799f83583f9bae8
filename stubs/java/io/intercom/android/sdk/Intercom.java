// Stand-in for Intercom's Android SDK (io.intercom.android.sdk), which no registry serves. It holds
// only the members the app calls (App, LoginActivity, PlayableActivity, Util) and keeps their
// state in memory; nothing goes over the network.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public final class Intercom {

    public enum Visibility {
        VISIBLE,
        GONE
    }

    private static Intercom client;

    private final Application application;
    private final String apiKey;
    private final String appId;
    private Visibility launcherVisibility = Visibility.GONE;
    private boolean loggedIn;
    /** Null while no user or an unidentified user is registered. */
    private String email;

    private Intercom(Application application, String apiKey, String appId) {
        this.application = application;
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(application, apiKey, appId);
    }

    /** The instance set up by initialize; calling this before initialize is an error. */
    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize must be called before Intercom.client()");
        }
        return client;
    }

    public synchronized void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public synchronized void registerUnidentifiedUser() {
        email = null;
        loggedIn = true;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        email = registration.getEmail();
        loggedIn = true;
    }

    public synchronized void logout() {
        email = null;
        loggedIn = false;
    }
}
