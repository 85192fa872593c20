package com.pelviza.stackball;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
