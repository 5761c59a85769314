// Stand-in for Pexip PexKit (com.pexip.pexkit, legacy proprietary Android SDK for Pexip video
// conferences): the conference server is a host that is not rebuilt; every call answers Ok.
package com.pexip.pexkit;

/** A participant of the conference. */
public class Participant {

    private final String displayName;

    public Participant(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
