package com.cyroza.eshopnew;

public class BuildConfig {
  public static final boolean ISZ = false;
}
