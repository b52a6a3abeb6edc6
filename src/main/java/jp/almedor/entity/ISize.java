/*
 * Width and height pair; computeFitSize returns a new ISize for a given width and height bound.
 */
package jp.almedor.entity;

public interface ISize {

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    ISize computeFitSize(int width, int height);
}
