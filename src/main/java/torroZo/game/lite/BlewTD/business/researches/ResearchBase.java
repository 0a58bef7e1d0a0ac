/*
 * Holds what a research costs in five resources named alpha to echo, one int per resource with a
 * setter and getter; ResearchAll builds the rest of a research on top of these prices.
 */
package torroZo.game.lite.BlewTD.business.researches;

/**
 * What a research costs in the five resources.
 */
public class ResearchBase
{
	/**
	 * Each price starts at 0 until its setter is called, so a research whose prices are never set
	 * costs nothing in all five resources.
	 */
	protected int _alphaPriceToResearch;
	protected int _bravoPriceToResearch;
	protected int _charlyPriceToResearch;
	protected int _deltaPriceToResearch;
	protected int _echoPriceToResearch;
//-------------------------------------------------------
	public void set_alphaPriceToResearch(int value) { _alphaPriceToResearch = value; }
	public int get_alphaPriceToResearch() { return _alphaPriceToResearch; }
	
	public void set_bravoPriceToResearch(int value) { _bravoPriceToResearch = value; }
	public int get_bravoPriceToResearch() { return _bravoPriceToResearch; }
	
	public void set_charlyPriceToResearch(int value) { _charlyPriceToResearch = value; }
	public int get_charlyPriceToResearch() { return _charlyPriceToResearch; }
	
	public void set_deltaPriceToResearch(int value) { _deltaPriceToResearch = value; }
	public int get_deltaPriceToResearch() { return _deltaPriceToResearch; }
	
	public void set_echoPriceToResearch(int value) { _echoPriceToResearch = value; }
	public int get_echoPriceToResearch() { return _echoPriceToResearch; }
//-------------------------------------------------------
}
