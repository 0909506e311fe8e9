package com.tornerix.android.tv.bean;

/**
 * A VOD title whose episode a VideoActivity plays (LoadTask kinds 1 and 2); its members come with
 * the VOD screen.
 */
public class Vod {
}
