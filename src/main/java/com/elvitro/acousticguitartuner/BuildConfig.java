package com.elvitro.acousticguitartuner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
