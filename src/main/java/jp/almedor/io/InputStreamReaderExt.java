package jp.almedor.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * An InputStreamReader that drops a byte order mark at the start of the text. Java's UTF-8
 * decoder passes the mark on as U+FEFF, so a template saved with one would print it.
 */
public class InputStreamReaderExt extends InputStreamReader {

    /** バイト・オーダー・マーク **/
    static final char BOM = '\uFEFF';

    /** 先頭をまだ読んでいないか **/
    boolean first_ = true;

    /**
     * @param in 入力ストリーム
     * @param charsetName 文字コード
     * @throws UnsupportedEncodingException 文字コードが未対応の場合
     */
    public InputStreamReaderExt(final InputStream in, final String charsetName)
            throws UnsupportedEncodingException {
        super(in, charsetName);
    }

    @Override
    public int read() throws IOException {
        int c = super.read();
        if (first_) {
            first_ = false;
            if (c == BOM) {
                c = super.read();
            }
        }
        return c;
    }

    @Override
    public int read(char[] cbuf, int offset, int length) throws IOException {
        int count = super.read(cbuf, offset, length);
        if (first_ && count > 0) {
            first_ = false;
            if (cbuf[offset] == BOM) {
                System.arraycopy(cbuf, offset + 1, cbuf, offset, count - 1);
                // A read of the mark alone reads on, so -1 is returned only at the end.
                return count > 1 ? count - 1 : read(cbuf, offset, length);
            }
        }
        return count;
    }
}
