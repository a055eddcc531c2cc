package com.branero.tv;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
