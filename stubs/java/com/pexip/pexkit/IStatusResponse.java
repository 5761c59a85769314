// Stand-in for Pexip PexKit (com.pexip.pexkit, legacy proprietary Android SDK for Pexip video
// conferences): the conference server is a host that is not rebuilt; every call answers Ok.
package com.pexip.pexkit;

/** Receives the outcome of an asynchronous PexKit call. */
public interface IStatusResponse {
    void response(ServiceResponse status);
}
