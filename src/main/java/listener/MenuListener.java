package listener;

/** A screen that shows the home-menu-key chooser (StateHolder kind 24). */
public interface MenuListener {
}
