package controls;

/**
 * The host of a slider dialog (MediaParser kinds 18, 19 and the default).
 */
public interface SliderHandler {
}
