package com.zenvofen.core.platform;

import com.zenvofen.core.ZenvofenCore;

/**
 * Static access point that delegates to whatever platform ZenvofenCore currently holds.
 */
public final class PlatformServices {
    private PlatformServices() {
    }

    public static ZenvofenPlatform get() {
        return ZenvofenCore.platform();
    }
}
