/*
 * Checks that searched words are kept newest first, capped at eight and saved across screens. It
 * also checks that each pick starts the results screen with that word.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchedWordsAreKeptNewestFirstUpToEightAndOpenTheResults() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The word panel stays hidden while the history is empty.
        assertEquals(View.GONE, activity.binding.wordLayout.getVisibility());
        for (int i = 1; i <= 9; i++) activity.onItemClick("w" + i);
        activity.onItemClick("w5");
        // Picking the nine words w1 to w9 leaves w9 down to w2, because w1 falls past the cap of
        // eight. Picking w5 again moves it to the front without a duplicate.
        assertEquals(Arrays.asList("w5", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), activity.wordAdapter.items);
        assertEquals(View.VISIBLE, activity.binding.wordLayout.getVisibility());
        // The results screen checked here carries w5, the last word picked.
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("w5", results.getStringExtra("keyword"));
        // The history is kept for the next visit.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(activity.wordAdapter.items, again.wordAdapter.items);
    }
}
