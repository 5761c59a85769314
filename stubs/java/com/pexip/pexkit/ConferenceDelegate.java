// Stand-in for Pexip PexKit (com.pexip.pexkit, legacy proprietary Android SDK for Pexip video
// conferences): the conference server is a host that is not rebuilt; every call answers Ok.
package com.pexip.pexkit;

/** Conference events; each callback does nothing unless overridden. */
public abstract class ConferenceDelegate {

    /** A participant left the conference. */
    public void participantDeleted(Participant participant) {
    }
}
