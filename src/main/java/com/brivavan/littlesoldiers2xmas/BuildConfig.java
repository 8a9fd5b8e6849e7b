package com.brivavan.littlesoldiers2xmas;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
