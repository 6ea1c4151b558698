package com.prinevia.toy.aQuickSend;

/**
 * The class that Android builds make; this build is a release build.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
