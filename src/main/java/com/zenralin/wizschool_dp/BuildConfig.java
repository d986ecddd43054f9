package com.zenralin.wizschool_dp;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
