package jp.almedor.entity.impl;

import jp.almedor.entity.ISize;

/**
 * {@link ISize} implementation: a width and a height in pixels.
 *
 */
public class SizeImpl implements ISize {
	/**
	 * 幅。
	 */
	int width_;
	/**
	 * 高さ。
	 */
	int height_;

	/**
	 * @see ISize#getWidth()
	 */
	public int getWidth() {
		return width_;
	}

	/**
	 * @see ISize#setWidth(int)
	 */
	public void setWidth(int width) {
		width_ = width;
	}

	/**
	 * @see ISize#getHeight()
	 */
	public int getHeight() {
		return height_;
	}

	/**
	 * @see ISize#setHeight(int)
	 */
	public void setHeight(int height) {
		height_ = height;
	}

	/**
	 * Scales this size by one factor so that it fills the box on one side and fits inside it on
	 * the other, as ImageMagick's -resize does for the thumbnails: 200x100 in a 100x100 box gives
	 * 100x50, and a smaller size is enlarged, so 20x10 gives 100x50 too. A side never rounds
	 * below 1. A size without area (no image) gives 0x0.
	 *
	 * @see ISize#computeFitSize(int, int)
	 */
	public ISize computeFitSize(int width, int height) {
		SizeImpl size = new SizeImpl();
		if (width_ > 0 && height_ > 0) {
			double scale = Math.min((double) width / width_, (double) height / height_);
			size.setWidth((int) Math.max(1, Math.round(width_ * scale)));
			size.setHeight((int) Math.max(1, Math.round(height_ * scale)));
		}
		return size;
	}
}
