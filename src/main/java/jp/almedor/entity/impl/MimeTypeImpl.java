package jp.almedor.entity.impl;

import jp.almedor.entity.IMimeType;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

/**
 * Entity mapped to the mime_types table: one file extension and its MIME type.
 */
@Bean(table = "mime_types")
public class MimeTypeImpl
		implements IMimeType {

	/** @see #getMimeTypeId() */
	long mimeTypeId_;

	/** @see #getExtension() */
	String extension_;

	/** @see #getMimeType() */
	String mimeType_;

	/**
	 * MIMEタイプのIDを返します。
	 *
	 * @return MIMEタイプのID
	 */
	@Id(IdType.IDENTITY)
	public long getMimeTypeId() {
		return mimeTypeId_;
	}

	/**
	 * MIMEタイプのIDを設定します。
	 *
	 * @param mimeTypeId MIMEタイプのID
	 */
	public void setMimeTypeId(long mimeTypeId) {
		this.mimeTypeId_ = mimeTypeId;
	}

	/**
	 * 拡張子を返します。
	 *
	 * @return 拡張子
	 */
	public String getExtension() {
		return extension_;
	}

	/**
	 * 拡張子を設定します。
	 *
	 * @param extension 拡張子
	 */
	public void setExtension(String extension) {
		this.extension_ = extension;
	}

	/**
	 * MIMEタイプを返します。
	 *
	 * @return MIMEタイプ
	 */
	public String getMimeType() {
		return mimeType_;
	}

	/**
	 * MIMEタイプを設定します。
	 *
	 * @param mimeType MIMEタイプ
	 */
	public void setMimeType(String mimeType) {
		this.mimeType_ = mimeType;
	}
}
