/*
 * Maps a file extension to a MIME type string, keyed by a numeric id.
 */
package jp.almedor.entity;

public interface IMimeType {

    long getMimeTypeId();

    void setMimeTypeId(long mimeTypeId);

    String getExtension();

    void setExtension(String extension);

    String getMimeType();

    void setMimeType(String mimeType);
}
