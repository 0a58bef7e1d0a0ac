/*
 * Checks a texture's life cycle under Robolectric: add returns an id at once, but getTexture gives
 * null until load uploads the bitmap through the GL. After setToUnload and unload, the id gives
 * null again, and the texture's GL name is the one and only name deleted.
 */
package torroZo.game.lite.BlewTD.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexturesTest {

	@Test
	public void idIsHandedOutAtOnceUploadedByLoadAndFreedByUnload() {
		// GL stand-in: glGenTextures hands out names 1, 2, ...; glDeleteTextures records them
		List<Integer> deleted = new ArrayList<Integer>();
		int[] next = {1};
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			// Writes only the slot at offset a[2], one name per call, which covers the single
			// texture added here.
			if (m.getName().equals("glGenTextures")) ((int[]) a[1])[(Integer) a[2]] = next[0]++;
			if (m.getName().equals("glDeleteTextures")) deleted.add(((int[]) a[1])[(Integer) a[2]]);
			return null;
		});
		Textures textures = new Textures();
		int id = textures.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 8, 8);
		assertNull(textures.getTexture(id));

		textures.load(gl);
		assertNotNull(textures.getTexture(id));
		int name = textures.getTexture(id).get_textureName();

		textures.setToUnload(id);
		textures.unload(gl);
		assertNull(textures.getTexture(id));
		assertEquals(List.of(name), deleted);
	}
}
