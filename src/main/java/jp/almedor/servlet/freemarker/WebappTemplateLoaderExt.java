/*
 * Loads web-application templates like its base class, except that a template source backed by a
 * File is opened with a FileInputStream and read through InputStreamReaderExt in the requested
 * encoding.
 */
package jp.almedor.servlet.freemarker;

import freemarker.cache.WebappTemplateLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

import javax.servlet.ServletContext;

import jp.almedor.io.InputStreamReaderExt;

/**
 * WebappTemplateLoaderExt.
 *
 * <p>WebappTemplateLoaderのテンプレート読み込み用inputStreamに
 * InputStreamReaderExtを使用するためのラッパ
 * </p>
 */
public class WebappTemplateLoaderExt extends WebappTemplateLoader {

    /**
     * コンストラクタ
     * @param servletContext
     */
    public WebappTemplateLoaderExt(final ServletContext servletContext) {
        super(servletContext);
    }

    /**
     * コンストラクタ
     * @param servletContext
     * @param subdirPath
     */
    public WebappTemplateLoaderExt(
            final ServletContext servletContext,
            final String subdirPath) {
        super(servletContext, subdirPath);
    }

    /**
     * getReader
     * @param templateSource
     * @param encoding
     * @return Reader
     * @throws IOException
     */
    public Reader getReader(final Object templateSource,
            final String encoding) throws IOException {
        // Any other kind of source falls back to the base reader, so only file-backed templates go
        // through InputStreamReaderExt.
        if (templateSource instanceof File) {
            return new InputStreamReaderExt(
                    new FileInputStream((File) templateSource),
                    encoding);
        }
        return super.getReader(templateSource, encoding);
    }
}
