/*
 * Draws a wall health bar as two textured quads: a 120 by 13 frame placed 65 pixels below the
 * given point, and a fill inset 2 pixels right and 3 down whose width is 116 times the value.
 * update moves both quads and resizes the fill, and unload frees them.
 */
package torroZo.game.lite.BlewTD.business.walls;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;

public class WallHealthBar {

	private TexturedQuad _pbOut;
	public TexturedQuad get_pbOut() {
		return _pbOut;
	}
	public void set_pbOut(TexturedQuad _pbOut) {
		this._pbOut = _pbOut;
	}

	private TexturedQuad _pbIn;
	public TexturedQuad get_pbIn() {
		return _pbIn;
	}
	public void set_pbIn(TexturedQuad _pbIn) {
		this._pbIn = _pbIn;
	}

	private Context _context;
	private Textures _textures;


	public WallHealthBar(int x, int y, float value, Textures textures, Context context) {
		super();

		_textures = textures;
		_context = context;

		_pbOut = new TexturedQuad(x + 0, y + 65, 
				120, 13, null, 
				textures, BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_healthbar_out));

		_pbIn = new TexturedQuad(x + 0 + 2, y + 65 + 3, 
				(int) (116.0f * value), 9, null, 
				textures, BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_healthbar_in));

		return;
	}


	public void update(int x, int y, float value) {

		_pbOut.set_x(x + 0);
		_pbOut.set_y(y + 65);

		_pbIn.set_x(x + 0 + 2);
		_pbIn.set_y(y + 65 + 3);
		// The cast truncates: value 0.5 gives 58 pixels and 1.0 gives 116, leaving a 2-pixel
		// border on each side of the 120-pixel frame.
		_pbIn.set_width((int) (116.0f * value));

		return;
	}


	public void unload(Textures textures) {

		_pbOut.unload(textures);
		_pbOut = null;

		_pbIn.unload(textures);
		_pbIn = null;

		return;
	}
}
