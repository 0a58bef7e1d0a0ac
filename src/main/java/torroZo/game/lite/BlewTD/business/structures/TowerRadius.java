/*
 * Keeps a square textured quad showing a tower's range, two radii wide. update repositions and
 * resizes it when the position or range changes.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;

public class TowerRadius {

	private TexturedQuad _texturedQuad;
	
	public TexturedQuad get_texturedQuad(){
		return _texturedQuad;
	}
	
	public void set_texturedQuad(TexturedQuad value){
		this._texturedQuad = value;
	}

	public TowerRadius(int screenX, int screenY, int radiusAndSize, Textures textures, Context context){
		// x = screenX - (2r - 120)/2 = screenX - r + 60, which centres the quad on screenX + 60.
		// For example, r = 100 gives width 200 and x = screenX - 40.
		_texturedQuad = new TexturedQuad(
			screenX - ((radiusAndSize*2-120)/2),
			screenY - ((radiusAndSize*2-120)/2),
			radiusAndSize*2,
			radiusAndSize*2,
			null,
			textures,
			BitmapFactory.decodeResource(
       			context.getResources(), 
       			R.drawable.tower_radius
       		) 
		);
	}

	public void update(int screenX, int screenY, int range) {
		// Uses the same formula as the constructor, so the quad stays centred on (screenX + 60,
		// screenY + 60) for any range.
		this._texturedQuad.set_x(screenX - ((range*2-120)/2)); 
		this._texturedQuad.set_y(screenY - ((range*2-120)/2));
		this._texturedQuad.set_width(range*2);
		this._texturedQuad.set_height(range*2);
	}
}
