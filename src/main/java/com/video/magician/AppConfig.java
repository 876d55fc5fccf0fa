package com.video.magician;

/**
 * Build settings: whether Unity ads run in test mode.
 */
public final class AppConfig {
    public static final Boolean testMode = Boolean.FALSE;
}
