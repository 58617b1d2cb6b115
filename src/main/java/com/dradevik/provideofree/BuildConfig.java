package com.dradevik.provideofree;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
