/*
 * Carries no fields. Each TrackInfo holds one as its selection params.
 */
package selection;

public class SelectionParams {
}
