package com.tornerix.android.tv.bean;

/**
 * The episode of a Vod to play (LoadTask kinds 1 and 2); its members come with the VOD screen.
 */
public class VodItem {
}
