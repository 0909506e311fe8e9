package com.tornerix.android.tv.ui.custom;

/**
 * Input options of the custom views, as bits. 0x20000: a mouse wheel moves grid selections in
 * whole steps.
 */
public final class InputConfig {
    public static int flags = 0x20000;
}
