package com.norrilia.nightclubpire;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
