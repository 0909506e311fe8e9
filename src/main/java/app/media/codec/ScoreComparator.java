/*
 * Sorts candidates by their Scorer score, highest first, by subtracting the left score from the
 * right.
 */
package app.media.codec;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {

  public final Scorer scorer;

  public ScoreComparator(Scorer scorer) {
    this.scorer = scorer;
  }

  @Override
  public final int compare(Object left, Object right) {
    return this.scorer.score(right) - this.scorer.score(left);
  }
}
