/*
 * Holds the player data the server sends: hero, inventory, bases, notifications and skirmish
 * settings, each behind a plain setter and getter. Profile's constructor reads the hero, the
 * inventory and the skirmish settings from it, and calls methods on the hero and the inventory, so
 * both must be set before a Profile is built.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import torroZo.game.lite.BlewTD.townBusiness.bases.Base;

import java.util.ArrayList;

/**
 * Everything the server sends about the player: hero, owned items, bases, notifications and
 * the skirmish settings.
 */
public class PlayerSettings
{
	private Hero _hero;
	private GameComponents _inventory;
	/**
	 * This list and the notification list start empty rather than null, so their getters return a
	 * list even if no setter is called; each setter stores the reference it is given.
	 */
	private ArrayList<Base> _bases = new ArrayList<Base>();
	private ArrayList<String> _notifications = new ArrayList<String>();
	private GameBasicSettings _gameBasicSettings;
//-------------------------------------------------------
	public void set_hero(Hero hero)
	{
		_hero = hero;
	}
	public Hero get_hero()
	{
		return _hero;
	}
//-------------------------------------------------------
	public void set_inventory(GameComponents inventory)
	{
		_inventory = inventory;
	}
	public GameComponents get_inventory()
	{
		return _inventory;
	}
//-------------------------------------------------------
	public void set_bases(ArrayList<Base> bases)
	{
		_bases = bases;
	}
	public ArrayList<Base> get_bases()
	{
		return _bases;
	}
//-------------------------------------------------------
	public void set_notifications(ArrayList<String> notifications)
	{
		_notifications = notifications;
	}
	public ArrayList<String> get_notifications()
	{
		return _notifications;
	}
//-------------------------------------------------------
	public void set_gameBasicSettings(GameBasicSettings gameBasicSettings)
	{
		_gameBasicSettings = gameBasicSettings;
	}
	public GameBasicSettings get_gameBasicSettings()
	{
		return _gameBasicSettings;
	}
//-------------------------------------------------------
}
