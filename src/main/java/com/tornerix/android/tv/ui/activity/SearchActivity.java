/*
 * A search screen. Saved keywords are read from preferences as a JSON string list and shown in a
 * list that is hidden when empty. A word picked from that list or submitted from the keyboard goes
 * through onItemClick, which runs a TaskRunnable for the word and then opens CollectActivity with
 * the word as the "keyword" extra.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.player.TaskRunnable;

import base.BaseActivity;

import com.github.catvod.utils.Prefs;
import com.google.gson.reflect.TypeToken;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.adapter.WordAdapter;
import com.tornerix.android.tv.ui.adapter.WordListener;
import com.tornerix.android.tv.ui.custom.CustomMic;

import java.util.List;

public class SearchActivity extends BaseActivity implements WordListener {

    public Binding binding;
    public WordAdapter wordAdapter;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    @Override
    protected void initView() {
        this.wordAdapter = new WordAdapter(this);
        // The "[]" default yields an empty list when nothing is stored. Gson can still return
        // null, hence the check before addAll.
        List<String> words = App.instance.gson.fromJson(Prefs.getString("keyword", "[]"), new TypeToken<List<String>>() {}.getType());
        if (words != null) this.wordAdapter.items.addAll(words);
        this.binding.wordList.setLayoutManager(new LinearLayoutManager(this));
        this.binding.wordList.setAdapter(this.wordAdapter);
        // Visibility is decided once here from the loaded count, so with no saved words the list
        // area is gone.
        this.binding.wordLayout.setVisibility(this.wordAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        // The keyboard's search action searches the typed word, as a saved word does; the mic fills the field.
        this.binding.mic.editText = this.binding.keyword;
        this.binding.keyword.setOnEditorActionListener((view, actionId, event) -> {
            String word = view.getText().toString().trim();
            // For any other action, or for a blank word such as "  ", this returns false and
            // leaves the event to default handling. Returning true marks the search as handled.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || word.isEmpty()) return false;
            onItemClick(word);
            return true;
        });
    }

    @Override
    public void onItemClick(String word) {
        // run() is called directly, not queued, so it finishes on this thread before
        // CollectActivity is started.
        new TaskRunnable(this, word, 26).run();
        startActivity(new Intent(this, CollectActivity.class).putExtra("keyword", word));
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final EditText keyword;
        public final CustomMic mic;
        public final LinearLayout wordLayout;
        public final RecyclerView wordList;

        public Binding(SearchActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.keyword = new EditText(activity);
            // Single-line input lets the keyboard offer the search action set below instead of
            // inserting a newline.
            this.keyword.setSingleLine(true);
            this.keyword.setHint("输入关键字");
            this.keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            this.mic = new CustomMic(activity);
            this.mic.setImageResource(android.R.drawable.ic_btn_speak_now);
            LinearLayout input = new LinearLayout(activity);
            // Width 0 with weight 1 lets the field take all the width the mic button leaves. The
            // -2 height is WRAP_CONTENT.
            input.addView(this.keyword, new LinearLayout.LayoutParams(0, -2, 1));
            input.addView(this.mic);
            this.root.addView(input);
            this.wordLayout = new LinearLayout(activity);
            this.wordLayout.setOrientation(LinearLayout.VERTICAL);
            this.wordList = new RecyclerView(activity);
            this.wordLayout.addView(this.wordList);
            this.root.addView(this.wordLayout);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
