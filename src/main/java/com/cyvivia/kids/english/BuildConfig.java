package com.cyvivia.kids.english;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
