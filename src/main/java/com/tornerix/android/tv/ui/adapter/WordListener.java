/*
 * Receives the word of a clicked WordAdapter row.
 */
package com.tornerix.android.tv.ui.adapter;

public interface WordListener {

    void onItemClick(String word);
}
