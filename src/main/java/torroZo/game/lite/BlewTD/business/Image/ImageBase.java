/*
 * Holds a texture id, a pixel size and a visibility flag for an image, and every constructor
 * starts the image visible.
 */
package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;

public class ImageBase
{
	/**
	 * This is an Integer rather than an int, so it stays null when the no-argument constructor is
	 * used.
	 */
	private Integer _textureId; 
	protected int _width,_height;
	private boolean _isVisible; 
	public void set_textureId(Integer textureId) {
		this._textureId = textureId;}
	public Integer get_textureId() {
		return _textureId;}
	public void set_width(int width) {
		this._width = width;}
	public int get_width() {
		return _width;}
	public void set_height(int height) {
		this._height = height;}
	public int get_height() {
		return _height;}
	public boolean get_isVisible() {
		return _isVisible;}
	public void set_isVisible(boolean _isVisible) {
		this._isVisible = _isVisible;}
	public ImageBase()
	{
		_isVisible=true;
	}
	public ImageBase (Textures txt, Bitmap bitmap)
	{
		// Registers the bitmap with the texture store and keeps the id it returns; the size is
		// copied from the bitmap.
		_textureId=txt.add(bitmap);
		_width=bitmap.getWidth();_height=bitmap.getHeight();
		_isVisible=true;
	}
	public ImageBase( int textureId,int width, int height)
	{
		_textureId=textureId;
		_width=width;_height=height;
		_isVisible=true;
	}
	public void unload(Textures txt)
	{
		txt.setToUnload(get_textureId());
	}
}
