/*
 * Builds a horizontal picker laid out left to right as a left button, a bar image and a right
 * button, with a draggable thumb over the bar. handleEvent offers a touch to the left button, then
 * the right button, then the thumb. Button steps go through set_value, which clamps the value and
 * moves the thumb; a drag maps the thumb's x back to a value. The value starts at min and the
 * thumb at the bar's left end.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButtonDragHor;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * Picks a value from min to max: a left button, the bar with a thumb dragged along it, and a right
 * button. The buttons step the value by 1.
 */
public class ScrollSelect
{
	private Image _scrollBar;
	private BaseSingleButton _leftButton;
	private BaseSingleButton _rightButton;
	private BaseSingleButtonDragHor _scrollButton;
	private int _min, _max, _value;
	// thumb x at min and at max
	private float _minX, _maxX;
	
	public Image get_scrollBar() { return _scrollBar; }
	public BaseSingleButton get_leftButton() { return _leftButton; }
	public BaseSingleButton get_rightButton() { return _rightButton; }
	public BaseSingleButtonDragHor get_scrollButton() { return _scrollButton; }
	public int get_value() { return _value; }
	
	public ScrollSelect(Textures textures, Resources resources, int x, int y, int min, int max)
	{
		_min = min;
		_max = max;
		_value = min;
		// The left button has id 1 and passes 2 as its sound id; the right button uses id 2 and
		// the thumb id 3.
		_leftButton = new BaseSingleButton(textures, BitmapFactory.decodeResource(resources, R.drawable.scrollselect_left_up),
				BitmapFactory.decodeResource(resources, R.drawable.scrollselect_left_down), x, y, 1, 2);
		_scrollBar = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.scrollselect_bar),
				x + _leftButton.get_width(), y);
		_rightButton = new BaseSingleButton(textures, BitmapFactory.decodeResource(resources, R.drawable.scrollselect_right_up),
				BitmapFactory.decodeResource(resources, R.drawable.scrollselect_right_down), x + _leftButton.get_width() + _scrollBar.get_width(), y, 2, 2);
		Bitmap thumb = BitmapFactory.decodeResource(resources, R.drawable.scrollselect_thumb_up);
		// The thumb travels from the bar's left edge to where its right edge meets the bar's right
		// edge. For example, a bar at x 100 that is 300 wide, with a 40-wide thumb, gives 100 to
		// 360.
		_minX = _scrollBar.get_x();
		_maxX = _scrollBar.get_x() + _scrollBar.get_width() - thumb.getWidth();
		_scrollButton = new BaseSingleButtonDragHor(textures, thumb,
				BitmapFactory.decodeResource(resources, R.drawable.scrollselect_thumb_down), _minX, y, 3, _minX, _maxX);
	}
	
	/**
	 * Returns true when the event was taken by a button or the thumb.
	 */
	public boolean handleEvent(float x, float y, int event, MediaHandler mediaHandler)
	{
		if (_leftButton.isClicked(x, y, event, mediaHandler))
			set_value(_value - 1);
		else if (_rightButton.isClicked(x, y, event, mediaHandler))
			set_value(_value + 1);
		else if (_scrollButton.drag(x, y, event))
			_value = _min + Math.round((_scrollButton.get_x() - _minX) * (_max - _min) / (_maxX - _minX));
		else
			return false;
		return true;
	}
	
	private void set_value(int value)
	{
		// Clamps first, so a left tap at min leaves the value at min. The thumb then snaps to the
		// value's exact spot, e.g. value 3 in 0..10 puts it at 100 + 3 x 260 / 10 = 178.
		_value = Math.max(_min, Math.min(_max, value));
		_scrollButton.set_x(_minX + (_value - _min) * (_maxX - _minX) / (_max - _min));
	}
	
	public void unload(Textures textures)
	{
		_scrollBar.unload(textures);
		_leftButton.unload(textures);
		_rightButton.unload(textures);
		_scrollButton.unload(textures);
	}
}
