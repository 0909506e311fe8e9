package app.task;

/**
 * One line of a config repository: its shown name and its address.
 */
public final class UrlItem {
    public final String name;
    public final String url;

    public UrlItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
