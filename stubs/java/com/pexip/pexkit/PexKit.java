// Stand-in for Pexip PexKit (com.pexip.pexkit, legacy proprietary Android SDK for Pexip video
// conferences): the conference server is a host that is not rebuilt; every call answers Ok.
package com.pexip.pexkit;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The media engine, drawing the call's video into a GLSurfaceView. */
public class PexKit {

    private final GLSurfaceView surfaceView;

    private PexKit(Context context, GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public static PexKit create(Context context, GLSurfaceView surfaceView) {
        return new PexKit(context, surfaceView);
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }
}
