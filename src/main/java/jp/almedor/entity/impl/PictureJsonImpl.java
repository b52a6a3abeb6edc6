/*
 * Holds one picture's foreign key, URL and four ISize values named small, middle, big and huge.
 * Every getter returns exactly what its setter last stored, and nothing is validated, copied or
 * derived, so unset values read back as null. The accessors pair with the fields one to one.
 */
package jp.almedor.entity.impl;

import jp.almedor.entity.IPictureJson;
import jp.almedor.entity.ISize;

public class PictureJsonImpl
		implements IPictureJson {

	/** @see #getBig() */
	ISize big_;

	/** @see #getForeignKey() */
	String foreignKey_;

	/** @see #getHuge() */
	ISize huge_;

	/** @see #getMiddle() */
	ISize middle_;

	/** @see #getSmall() */
	ISize small_;

	/** @see #getUrl() */
	String url_;

	public ISize getBig() {
		return big_;
	}

	public String getForeignKey() {
		return foreignKey_;
	}

	public ISize getHuge() {
		return huge_;
	}

	public ISize getMiddle() {
		return middle_;
	}

	public ISize getSmall() {
		return small_;
	}

	public String getUrl() {
		return url_;
	}

	public void setBig(ISize big) {
		this.big_ = big;
	}

	public void setForeignKey(String foreignKey) {
		this.foreignKey_ = foreignKey;
	}

	public void setHuge(ISize huge) {
		this.huge_ = huge;
	}

	public void setMiddle(ISize middle) {
		this.middle_ = middle;
	}

	public void setSmall(ISize small) {
		this.small_ = small;
	}

	public void setUrl(String url) {
		this.url_ = url;
	}
}
