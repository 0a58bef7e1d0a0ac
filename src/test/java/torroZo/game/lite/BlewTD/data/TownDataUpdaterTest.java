/*
 * Runs TownDataUpdater over a hand-built home town, with no device and no server. The town fixture
 * injects a session into a new thread by reflection, builds the main building from the catalogue,
 * and loads a TownDataHolder, then makes a first update so later calls count elapsed time from
 * there. rayExtractor adds a catalogue building of type 2 at a given level to the base. One test
 * finishes a construction and the other checks hourly output against the storage cap.
 */
package torroZo.game.lite.BlewTD.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torroZo.game.lite.BlewTD.BlewSession;
import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;

/** The town's clock with the building catalogue of res/xml/buildings.xml. */
@RunWith(RobolectricTestRunner.class)
public class TownDataUpdaterTest {
	/**
	 * Both are shared by the fixture and the tests: the updater reads the base through the
	 * session's player settings and credits the hero.
	 */
	private Hero _hero = new Hero();
	private Base _base = new Base();
	private TownDataHolder _holder;
	private TownDataUpdater _updater;

	@Before
	public void town() throws Exception {
		BlewTDThread thread = new BlewTDThread(new Textures(), null, new OpenGLSurface(RuntimeEnvironment.getApplication(), null));
		Field session = BlewTDThread.class.getDeclaredField("_blewSession");
		session.setAccessible(true);
		session.set(thread, new BlewSession(null, thread));

		MainBuildingAll main = new MainBuildingAll();
		main.set_typeId(1);
		main.set_level(1);
		// The catalogue fills the main building's figures from its type and level, which must be
		// set first.
		XmlTransformer.toMainBuilding(main, RuntimeEnvironment.getApplication());
		_base.set_isHomeTown(true);
		_base.set_mainBuilding(main);
		PlayerSettings settings = new PlayerSettings();
		settings.set_hero(_hero);
		ArrayList<Base> bases = new ArrayList<Base>();
		bases.add(_base);
		settings.set_bases(bases);
		thread.get_blewSession().set_playerSettings(settings);

		_holder = new TownDataHolder(RuntimeEnvironment.getApplication(), thread);
		_holder.loadData();
		_updater = new TownDataUpdater(null, thread, _holder);
		// the first elapsed time is counted from 0 and ignored
		_updater.update(System.currentTimeMillis());
	}

	private ResourceBuildingAll rayExtractor(int level) {
		ResourceBuildingAll building = new ResourceBuildingAll();
		building.set_typeId(2);
		building.set_level(level);
		XmlTransformer.toResourceBuilding(building, RuntimeEnvironment.getApplication());
		// The building is added to the base that the updater reads; it is not just returned.
		_base.get_resourceBuildings().add(building);
		return building;
	}

	@Test
	public void constructionEndsWithTheNextLevel() {
		ResourceBuildingAll building = rayExtractor(0);
		building.set_isUpgrading(true);
		building.set_remainingSecondsToUpgrade(2);

		// 30 updates of 100 ms make 3 s of elapsed time, more than the 2 s of construction left.
		for (int i = 0; i < 30; i++) _updater.update(100);

		assertFalse(building.get_isUpgrading());
		assertEquals(1, building.get_level());
		// Finishing raises the building to level 1, with that level's catalogue output of 60 per
		// hour.
		assertEquals(60, building.get_resourceGeneratedPerHour());
	}

	@Test
	public void resourcesGrowPerHourUpToStorage() {
		rayExtractor(3);
		_hero.set_resourceAlpha(9500);

		_updater.update(3600000);
		// One hour at level 3 adds 400, so 9500 becomes 9900.
		assertEquals(9900, _hero.get_resourceAlpha(), 0.01);
		_updater.update(3600000);
		// A second hour would reach 10300, but resource alpha stops at the storage limit of 10000.
		assertEquals(10000, _hero.get_resourceAlpha(), 0.01);
		// Only resource alpha grows; the ray extractor adds nothing to resource bravo.
		assertEquals(0, _hero.get_resourceBravo(), 0.01);
	}
}
