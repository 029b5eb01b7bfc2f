package com.obnotec.scorpio;

public final class BuildConfig {

  public static final boolean DEBUG = false;
}
