// Stand-in for Intercom's Android SDK (io.intercom.android.sdk.identity), which no registry serves.
// It holds only the members the app calls (Util.loginToIntercom) and what Intercom reads back.
package io.intercom.android.sdk.identity;

public final class Registration {

    private String email;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    /** The email given to withEmail, or null. */
    public String getEmail() {
        return email;
    }
}
