/*
 * Maps a candidate object to an integer score for ranking.
 */
package app.media.codec;

public interface Scorer {

  int score(Object candidate);
}
