/*
 * Client description with a read-only application name, settable OS and version, and a text
 * encoder that can fail with ApplicationException.
 */
package jp.almedor.entity;

import jp.almedor.exception.ApplicationException;

public interface IClient {

    String getApplication();

    String getOs();

    void setOs(String os);

    String getVersion();

    void setVersion(String version);

    String encodeText(String text) throws ApplicationException;
}
