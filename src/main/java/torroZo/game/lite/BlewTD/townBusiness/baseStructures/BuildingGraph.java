package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * Adds the main image to the base building data: a cached image of the global holder (1) whose
 * cache id is the building's image id plus 2000 (see TownResourceHolder).
 */
public class BuildingGraph extends BuildingBase {
	protected Image _mainImage;

	public void set_mainImage(Image image) {
		this._mainImage = image;
	}

	public Image get_mainImage() {
		return this._mainImage;
	}

	public void unload(Textures textures) {
		if (_mainImage != null) {
			_mainImage.unload(textures);
			_mainImage = null;
		}
	}
}
