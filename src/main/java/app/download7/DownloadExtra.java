package app.download7;

/**
 * Extra data a download task carries besides its info and file (none is read yet).
 */
public class DownloadExtra {
}
