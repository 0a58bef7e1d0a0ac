/*
 * Builds a sequence of full-screen tutorial pages chosen by ownerGroup, plus one button that
 * advances through them. The constructor loads the pages and starts at page 0, and create makes
 * the tutorial visible only when pages exist. handleEvent moves forward on each press and returns
 * 73742 once the last page is passed. unload hides the tutorial and releases every texture.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class TutorialPage
{
	// Init
	private ArrayList<Image> 			_bgImages 						= new ArrayList<Image>();
	
	// Fields
	private BaseSingleButton 			_exitButton 					= new BaseSingleButton();
	
	private boolean 					_isVisible 						= false;
	
	/**
	 * Zero-based index into _bgImages of the page shown; only handleEvent moves it forward.
	 */
	private int 						_curPage 						;
	
	public void set_bgImages(ArrayList<Image> _bgImages) {
		this._bgImages = _bgImages;
	}

	public ArrayList<Image> get_bgImages() {
		return _bgImages;
	}

	public void set_isVisible(boolean _isVisible) {
		this._isVisible = _isVisible;
	}

	public boolean get_isVisible() {
		return _isVisible;
	}
	
	public void set_exitButton(BaseSingleButton _exitButton) {
		this._exitButton = _exitButton;
	}

	public BaseSingleButton get_exitButton() {
		return _exitButton;
	}
	
	public int get_curPage() {
		return _curPage;
	}

	public void set_curPage(int _curPage) {
		this._curPage = _curPage;
	}
	
	/**
	 * Passes 0 as the page count, so group 20 loads no pages through this constructor; the other
	 * groups are unaffected.
	 */
	public TutorialPage( Textures textures, Resources resources, int ownerGroup )
	{
		this(textures, resources, ownerGroup, 0, 0);
	}

	public TutorialPage( Textures textures, Resources resources, int ownerGroup, int tutorial, int level )
	{
		Bitmap bitmap;
		
		// Each case loads pages numbered from 1 using a reflection lookup by name, and a missing
		// name falls back to the error drawable. Groups 130, 140 and 141 use fixed counts of 3, 2
		// and 3; any other group loads no pages.
		switch( ownerGroup )
		{
			// Here tutorial is the page count, and the names take the form tutorial_ +
			// zero_encode(level) + _ + zero_encode(i).
			case 20: // level tutorial
				int total = tutorial;
				
				for( int i = 1; i <= total; i++ )
				{
					try
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.class.getDeclaredField( ("tutorial_"+Utils.zero_encode(level)+"_"+Utils.zero_encode(i) ) ).getInt( null ) );
					}
					catch ( Exception e )
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.error );
					}
					
					Image image = new Image( textures, bitmap, 0, 0 );
					_bgImages.add( image );
				}
				
				break;
			case 130: // hometown
				int total1 = 3;
				
				for( int i = 1; i <= total1; i++ )
				{
					try
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.class.getDeclaredField( ("tutorial_hometown_"+Utils.zero_encode(i) ) ).getInt( null ) );
					}
					catch ( Exception e )
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.error );
					}
					
					Image image = new Image( textures, bitmap, 0, 0 );
					_bgImages.add( image );
				}
				break;
			case 140: // defense line
				int total2 = 2;
				
				for( int i = 1; i <= total2; i++ )
				{
					try
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.class.getDeclaredField( ("tutorial_defenseline_"+Utils.zero_encode(i) ) ).getInt( null ) );
					}
					catch ( Exception e )
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.error );
					}
					
					Image image = new Image( textures, bitmap, 0, 0 );
					_bgImages.add( image );
				}
				break;

			case 141: // offense line
				int total3 = 3;
				
				for( int i = 1; i <= total3; i++ )
				{
					try
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.class.getDeclaredField( ("tutorial_offenseline_"+Utils.zero_encode(i) ) ).getInt( null ) );
					}
					catch ( Exception e )
					{
						bitmap = BitmapFactory.decodeResource( resources, R.drawable.error );
					}
					
					Image image = new Image( textures, bitmap, 0, 0 );
					_bgImages.add( image );
				}
				break;
			default:
				break;
		}
		
		// Id 2 is the only case handleEvent reacts to.
		this._exitButton = new BaseSingleButton( textures, BitmapFactory.decodeResource( resources, R.drawable.button_ingame_tutorial_ok_up ),
						  										BitmapFactory.decodeResource( resources, R.drawable.button_ingame_tutorial_ok_down ),
						  										283,
						  										400,
						  										2 );
		this._curPage = 0;
	}
	
	/**
	 * Stays hidden when no pages were loaded; resources is not used.
	 */
	public void create( Resources resources )
	{
		if( this._bgImages != null && this._bgImages.size() > 0 ) {
			this._isVisible = true;
		}
	}
	
	/**
	 * Hides the tutorial first, then unloads every page texture and drops the list without nulling
	 * its entries.
	 */
	public void unload( Textures textures )
	{
		
		set_isVisible(false);
		
		if ( this._bgImages != null ){
			for ( int i = 0; i < this._bgImages.size(); i++ ){
				this._bgImages.get(i).unload( textures );
			}
			set_bgImages ( null );
		}
		
		if ( this._exitButton != null ){
			this._exitButton.unload( textures );
			set_exitButton ( null );
		}
	}
	

	/**
	 * Example with 3 pages: the first two presses move _curPage from 0 to 1 and then to 2, and the
	 * third press returns 73742.
	 */
	public int handleEvent( float x, float y, int action, MediaHandler _mediaHandler )
	{
		int action_composite	= 0;
		int button_id 			= 0;
		
		if(_exitButton.isClicked( x, y, action))
			button_id = _exitButton.get_id();
		
		switch( button_id )
		{
			case 2:
				// With no pages, size minus 1 is -1, so the first press returns 73742 straight
				// away.
				if( this._curPage < this._bgImages.size()-1 ) // Do not overflow
					this._curPage ++;
				else
					action_composite = 73742;
				break;
		}
		
		return action_composite;
	}
}
