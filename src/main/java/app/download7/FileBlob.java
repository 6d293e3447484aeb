/*
 * Mutable record of a file: its name, size, raw bytes and checksum string, each with a getter and
 * setter.
 */
package app.download7;

public class FileBlob {

    /**
     * The size is stored on its own and is not derived from the length of content.
     */
    private long size;
    /**
     * The getter and setter hand over the array itself, so a caller's later changes to it show up
     * here.
     */
    private byte[] content;

    private String fileName;
    private String checksum;

    public FileBlob() { }

    public long getSize() {
        return size;
    }

    public byte[] getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

}
