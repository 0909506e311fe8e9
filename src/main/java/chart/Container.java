package chart;

/**
 * A view that hands its touch gestures to a gesture helper (MediaParser kind 0).
 */
public interface Container {
}
