package importer;

/**
 * One file import: the player controller that opens the file, the progress view shown meanwhile
 * and the import dialog to close afterwards.
 */
public final class FileImport {
    public Object controller;
    public Object progress;
    public Object dialog;

    public FileImport(Object controller, Object progress, Object dialog) {
        this.controller = controller;
        this.progress = progress;
        this.dialog = dialog;
    }
}
