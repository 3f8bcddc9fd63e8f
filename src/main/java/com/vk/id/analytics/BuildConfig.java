package com.vk.id.analytics;

/**
 * The VK ID library build config.
 */
public final class BuildConfig {

    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Build number if CI build.
     */
    public static final Integer CI_BUILD_NUMBER = -1;

    /**
     * Build type if CI build.
     */
    public static final String CI_BUILD_TYPE = "";

    /**
     * Is it debug build?
     */
    public static final boolean DEBUG = false;

    /**
     * VKID library package name.
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.vk.id.analytics";

    /**
     * VKID library version.
     */
    public static final String VKID_VERSION_NAME = "2.1.0";

    /**
     * VKID build time.
     */
    public static final Long VKID_BUILD_TIME = 1723560236810L;
}
