/*
 * Draws a creature's health bar as two textured quads: a 90 by 8 frame placed at offset (15, 110)
 * from the creature, and an inner fill inset by 3 and 2 whose width scales with the health
 * fraction. The constructor decodes both bitmaps once, update only moves and resizes the quads,
 * and unload releases them.
 */
package torroZo.game.lite.BlewTD.business.creatures;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;

public class CreatureHealthBar {
	
	private Textures _textures;
	private Context _context;
	
	private TexturedQuad _pbOut;
	private TexturedQuad _pbIn;
	
	public TexturedQuad get_pbOut() {
		return _pbOut;
	}
	public void set_pbOut(TexturedQuad _pbOut) {
		this._pbOut = _pbOut;
	}
	public TexturedQuad get_pbIn() {
		return _pbIn;
	}
	public void set_pbIn(TexturedQuad _pbIn) {
		this._pbIn = _pbIn;
	}

	public CreatureHealthBar(int creatureX, int creatureY, float healthPercentage, Textures textures, Context context) {
		_textures = textures;
		_context = context;
		
		_pbOut = new TexturedQuad(
				creatureX + 15,
				creatureY + 110,
				90,
				8,
				null,
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.creature_healthbar_out));
		
		// The fill width is 86 times the fraction, truncated by the int cast, so 0.5 gives 43 and
		// 0.33 gives 28. A full bar leaves 3 units of frame on the left and 1 on the right.
		_pbIn = new TexturedQuad(
				creatureX + 15 + 3,
				creatureY + 110 + 2,
				(int) (86 * healthPercentage),
				6,
				null,
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.creature_healthbar_in));
	}
	public void update(int creatureX, int creatureY, float healthPercentage) {
		_pbOut.set_x(creatureX + 15);
		_pbOut.set_y(creatureY + 110);
		
		_pbIn.set_x(creatureX + 15 + 3);
		_pbIn.set_y(creatureY + 110 + 2);
		// Uses the same offsets and truncation as the constructor, so the fill stays aligned with
		// the frame wherever the creature moves.
		_pbIn.set_width((int) (86 * healthPercentage));
	}
	public void unload(Textures textures) {
		if (_pbOut != null) {
			_pbOut.unload(textures);
			_pbOut = null;
		}
		if (_pbIn != null) {
			_pbIn.unload(textures);
			_pbIn = null;
		}
	}
}
