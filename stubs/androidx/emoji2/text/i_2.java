// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader (R8 name androidx.emoji2.text.i_2): a = load.
package androidx.emoji2.text;

public interface i_2 extends EmojiCompat.MetadataRepoLoader {

    default void a(k_2 callback) {
        load(callback);
    }
}
