/*
 * Stored file. Metadata (name, MIME, size, charset, dimensions, creation time) sits beside content
 * handled through streams. Methods cover thumbnail creation by SizeType, commit with an int flag,
 * removal, and download into an OutputStream. Most content operations declare
 * ApplicationException.
 */
package jp.almedor.entity;

import java.io.InputStream;
import java.io.OutputStream;

import jp.almedor.SizeType;
import jp.almedor.exception.ApplicationException;

public interface IServerFile {

    void setServerFileId(long serverFileId);

    long getServerFileId();

    void setName(String name);

    String getName();

    void setMime(String mime);

    String getMime();

    void setSize(int size);

    int getSize();

    void setCharset(String charset);

    String getCharset();

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    long getCreatedTime();

    void setCreatedTime(long createdTime);

    /**
     * The four size getters have no setters.
     */
    ISize getSmall();

    ISize getMiddle();

    ISize getLarge();

    ISize getXlarge();

    String getContentType();

    void setContentType(String contentType);

    /**
     * The size type is passed in here, and again to download.
     */
    void createThumbnail(SizeType sizeType) throws ApplicationException;

    boolean isExist();

    void commit(int flag) throws ApplicationException;

    /**
     * The only member declaring plain Exception instead of ApplicationException.
     */
    void remove() throws Exception;

    void download(OutputStream out, SizeType sizeType) throws ApplicationException;

    InputStream getInputStream() throws ApplicationException;

    /**
     * Even the input-stream setter can throw ApplicationException.
     */
    void setInputStream(InputStream inputStream) throws ApplicationException;

    boolean isImage();

    /**
     * prepare can throw, while prepareForView declares no exception.
     */
    void prepare() throws ApplicationException;

    void prepareForView();

    /**
     * Declared here so callers can copy through the interface type without a cast to the
     * implementing class.
     */
    Object clone();
}
