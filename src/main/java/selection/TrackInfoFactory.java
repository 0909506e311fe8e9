package selection;

import media.FormatGroup;
import collect.FrozenCollection;

/**
 * Builds the track infos of one renderer's track group, one per track (media3's
 * DefaultTrackSelector.TrackInfo.Factory).
 */
public interface TrackInfoFactory {
    FrozenCollection createInfos(int rendererIndex, FormatGroup group, int[] supports);
}
