// Stand-in for Pexip PexKit (com.pexip.pexkit, legacy proprietary Android SDK for Pexip video
// conferences): the conference server is a host that is not rebuilt; every call answers Ok.
package com.pexip.pexkit;

import java.net.URI;

/**
 * A conference by alias: connect, requestToken (logs in), escalateMedia (starts audio/video),
 * listenForEvents; disconnectMedia and releaseToken (logs out) end it. Each call answers Ok
 * at once. Stand-in extras let a test see the state and fire a participant leaving.
 */
public class Conference {

    private final String displayName;
    private final URI alias;
    private final String pin;
    private boolean loggedIn;
    private boolean mediaConnected;
    private boolean listening;
    private boolean audioMute;
    private int cameraSwitches;
    private ConferenceDelegate delegate;

    public Conference(String displayName, URI alias, String pin) {
        this.displayName = displayName;
        this.alias = alias;
        this.pin = pin;
    }

    public void connect(IStatusResponse callback) {
        answer(callback);
    }

    public void requestToken(IStatusResponse callback) {
        loggedIn = true;
        answer(callback);
    }

    public void escalateMedia(PexKit pexKit, IStatusResponse callback) {
        mediaConnected = true;
        answer(callback);
    }

    public void listenForEvents() {
        listening = true;
    }

    public void setDelegate(ConferenceDelegate delegate) {
        this.delegate = delegate;
    }

    public void disconnectMedia(IStatusResponse callback) {
        mediaConnected = false;
        answer(callback);
    }

    public void releaseToken(IStatusResponse callback) {
        loggedIn = false;
        listening = false;
        answer(callback);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public boolean getAudioMute() {
        return audioMute;
    }

    /** Switches between the front and back camera. */
    public void toggleCameraSwitch(IStatusResponse callback) {
        cameraSwitches++;
        answer(callback);
    }

    private static void answer(IStatusResponse callback) {
        if (callback != null) {
            callback.response(ServiceResponse.Ok);
        }
    }

    /** Stand-in only: the display name given. */
    public String getDisplayName() {
        return displayName;
    }

    /** Stand-in only: the conference alias given. */
    public URI getAlias() {
        return alias;
    }

    /** Stand-in only: whether audio/video is connected. */
    public boolean isMediaConnected() {
        return mediaConnected;
    }

    /** Stand-in only: whether listenForEvents was called (and not ended by releaseToken). */
    public boolean isListeningForEvents() {
        return listening;
    }

    /** Stand-in only: how many times the camera was switched. */
    public int getCameraSwitchCount() {
        return cameraSwitches;
    }
}
