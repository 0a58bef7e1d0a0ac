package torroZo.game.lite.BlewTD.business;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.structures.GeneratorBase;
import torroZo.game.lite.BlewTD.business.structures.TowerBase;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Utils 
{
	static Random _randomGenerator;
	static ArrayList<Image> _preloadImages;		
	private static Typeface _typeface;

	static {
		_randomGenerator = new Random();
	}
	
	/**
	 * Returns the code to display for any level
	 */
	public static String zero_encode(int code)
	{
		// Zero is shown as "001", never "000"; others are padded to three digits, so 7 gives "007"
		// and 42 gives "042", while 100 and above are printed as they are.
		return (code == 0 ? "001" : code < 10 ? "00" + Integer.toString(code) : (code < 100 ? "0" + Integer.toString(code) : String.valueOf(code)));
	}
	
	/**
	 * Makes a specific BasePaint according to parameters
	 * @param color
	 * @param textSize
	 * @param resources
	 * @return
	 */
	public static BasePaint make_paint(int color, float textSize, Resources resources)
	{
		// The typeface is loaded once and kept in a static field, so only the first caller's
		// resources are used to read the asset.
		if (Utils._typeface == null)
			Utils._typeface = Typeface.createFromAsset(resources.getAssets(), "LCDPHONE.TTF");
		
		BasePaint paint = new BasePaint();
		paint.set_paint(new Paint());
		paint.get_paint().setTypeface(Utils._typeface);
		paint.get_paint().setColor(color);
		paint.get_paint().setTextSize(textSize);
		paint.set_fontName(1);
		
		return paint;
	}
	
	/**
	 * Returns the textual value of a creature speed the game understands
	 */
	public static String speed_to_text(int code)
	{
		// A lower code means a faster creature: below 30 is VERY FAST, 30-39 FAST, 40-49 AVERAGE,
		// 50-59 SLOW, and 60 or more VERY SLOW.
		return (code < 30 ? "VERY FAST" : (code >= 30 && code < 40 ? "FAST" : (code >= 40 && code < 50 ? "AVERAGE" : (code >= 50 && code < 60 ? "SLOW" : "VERY SLOW")))); 
	}
	
	/**
	 * Casts an integer into a textual difficulty
	 * @param difficulty
	 * @return
	 */
	public static String int_to_difficulty(int difficulty)
	{
		// Any value other than 0 or 1, including negatives, reads as HARD.
		String difficultyString = "HARD";
		switch (difficulty)
		{
			case 0: difficultyString = "EASY";   break;
			case 1: difficultyString = "NORMAL"; break;
		}
		return difficultyString;
	}
	
	/**
	 * Checks whether a target is immune to a given effect
	 * @param target
	 * @param effect
	 * @return
	 */
	public static boolean isTargetImmune(Creature target, Effect effect)
	{
		boolean isImmune = false; 
		// A banished target is never immune, and effect types other than 1-3 never grant immunity.
		if (!target.get_isBanished())
		{
			switch (effect.get_type())
			{
				case 1: // slow
					isImmune = target.get_isImmuneSlow();
					break;
					
				case 2: // stun
					isImmune = target.get_isImmuneStun();
					break;
					
				case 3: // poison
					isImmune = target.get_isImmunePoison();
					break;
			}
			
		}
		return isImmune;
	}

	/**
	 * Fills in the skill placeholders, then breaks the BaseText object down into a list of BaseText objects, one per line
	 * @param textObject
	 * @param maxWidth
	 * @param value
	 * @param period
	 * @param length
	 * @return
	 */
	public static ArrayList<BaseText> getPartitionnedText(BaseText textObject, int maxWidth, int value, int period, int length)
	{
		// This rewrites the caller's BaseText in place before splitting it.
		textObject.set_text(textObject.get_text().replace("[%power]", String.valueOf(value)));
		// period and length are in milliseconds and shown in seconds, so 2500 prints as "2.5".
		textObject.set_text(textObject.get_text().replace("[%trigger]", String.valueOf(period/1000.0)));
		textObject.set_text(textObject.get_text().replace("[%time]", String.valueOf(length/1000.0)));
		return getPartitionnedText(textObject, maxWidth);
	}
	
	public static ArrayList<BaseText> getPartitionnedText(BaseText textObject, int maxWidth, int value)
	{
		textObject.set_text(textObject.get_text().replace("[%value]", String.valueOf(value)));
		return getPartitionnedText(textObject, maxWidth);
	}
	
	public static ArrayList<BaseText> getPartitionnedText(BaseText textObject, int maxWidth, TowerBase towerBase)
	{
		return getPartitionnedText(textObject, maxWidth);
	}
	
	public static ArrayList<BaseText> getPartitionnedText(BaseText textObject, int maxWidth, GeneratorBase generatorBase)
	{
		return getPartitionnedText(textObject, maxWidth);
	}
	
	public static ArrayList<BaseTextMoving> getPartitionnedMovingText(BaseTextMoving textObject, int maxWidth)
	{
		ArrayList<BaseTextMoving> substringData = new ArrayList<BaseTextMoving>();
		int startReading = 0, ctr = 0, lastPos = 0;
		BasePaint tp = textObject.get_basePaint();									// paint for the text measurement
		Rect bounds = new Rect();												// bounds of the string
 	 	
		// Lines are measured from startReading to i, and a line is cut once it is wider than
		// maxWidth-30 pixels.
		if (textObject != null && textObject.get_text() != null && textObject.get_text().length() > 0)
		{
			for (int i = 1; i <= textObject.get_text().length(); i++)
			{
				tp.get_paint().getTextBounds(textObject.get_text(), startReading, i, bounds);
				if (bounds.width() > maxWidth-30)
				{
					// The cut goes at the last space in the measured range. With no space after
					// startReading (lastIndexOf gives -1 or 0), it falls back to i and cuts
					// mid-word.
					lastPos = startReading + textObject.get_text().substring(startReading, i).lastIndexOf(" ");
					lastPos = lastPos > startReading ? lastPos : i;
					
					// Lines after the first start one past startReading, to skip the space they
					// were cut at. Line n sits (textSize+4)*n below the first, so textSize 20
					// gives y, y+24, y+48.
					if (startReading == 0)
						substringData.add(new BaseTextMoving(textObject.get_text().substring(startReading, lastPos), textObject.get_x(), textObject.get_y(), textObject.get_basePaint()));
					else
						substringData.add(new BaseTextMoving(textObject.get_text().substring(startReading+1, lastPos), textObject.get_x(), textObject.get_y() + (((int)textObject.get_basePaint().get_paint().getTextSize()+4)*ctr), textObject.get_basePaint()));
					
					startReading = lastPos == i ? lastPos - 1 : lastPos;
					ctr++;
					
					// If the overflow happens on the last character, i is moved back so the
					// remaining text is measured again as a new line.
					if (i == textObject.get_text().length()) 
						i = lastPos;
				}
				else
				{
					// special case, we add the record just as it is
					if (i == textObject.get_text().length()) 
					{
						lastPos = textObject.get_text().length();
						if (startReading == 0)
							substringData.add(new BaseTextMoving(textObject.get_text().substring(startReading, lastPos), textObject.get_x(), textObject.get_y(), textObject.get_basePaint()));
						else
							substringData.add(new BaseTextMoving(textObject.get_text().substring(startReading+1, lastPos), textObject.get_x(), textObject.get_y() + (((int)textObject.get_basePaint().get_paint().getTextSize()+4)*ctr), textObject.get_basePaint()));
					}
				}
			}
		}
		
		// on inverse les Y afin de faire des milieux symetrique
		if (substringData != null && substringData.size() > 0)
		{
			int tempY;
			// With 3 lines at y, y+24 and y+48, the first line gets y+48 and the last gets y. For
			// an odd count the middle line swaps with itself.
			for (int i=0; i<Math.ceil(substringData.size()/2.0); i++)
			{
				tempY = substringData.get(i).get_y();
				substringData.get(i).set_y(substringData.get(substringData.size()-1-i).get_y());
				// initialY is swapped along with y so the moving line keeps the reversed position
				// as its start.
				substringData.get(i).set_initialY(substringData.get(substringData.size()-1-i).get_y());
				substringData.get(substringData.size()-1-i).set_y(tempY);
				substringData.get(substringData.size()-1-i).set_initialY(tempY);
			}
		}
		
		return substringData;
	}
	
	/**
	 * Creates a list of BaseText based on a passed BaseText, the maximum amount of width is passed and each BaseTExt is the maximum length the screen can display
	 * @param textObject
	 * @param maxWidth
	 * @return
	 */
	public static ArrayList<BaseText> getPartitionnedText(BaseText textObject, int maxWidth)
	{
		ArrayList<BaseText> substringData = new ArrayList<BaseText>();
		int startReading = 0, ctr = 0, lastPos = 0;
		BasePaint tp = textObject.get_basePaint();									// paint for the text measurement
		Rect bounds = new Rect();												// bounds of the string
 	 	
		// Same wrapping as getPartitionnedMovingText, but only y is swapped, since BaseText
		// carries no initialY.
		if (textObject != null && textObject.get_text() != null && textObject.get_text().length() > 0)
		{
			for (int i = 1; i <= textObject.get_text().length(); i++)
			{
				tp.get_paint().getTextBounds(textObject.get_text(), startReading, i, bounds);
				if (bounds.width() > maxWidth-30)
				{
					lastPos = startReading + textObject.get_text().substring(startReading, i).lastIndexOf(" ");
					lastPos = lastPos > startReading ? lastPos : i;
					
					if (startReading == 0)
						substringData.add(new BaseText(textObject.get_text().substring(startReading, lastPos), textObject.get_x(), textObject.get_y(), textObject.get_basePaint()));
					else
						substringData.add(new BaseText(textObject.get_text().substring(startReading+1, lastPos), textObject.get_x(), textObject.get_y() + (((int)textObject.get_basePaint().get_paint().getTextSize()+4)*ctr), textObject.get_basePaint()));
					
					startReading = lastPos == i ? lastPos - 1 : lastPos;
					ctr++;
					
					if (i == textObject.get_text().length()) 
						i = lastPos;
				}
				else
				{
					// special case, we add the record just as it is
					if (i == textObject.get_text().length()) 
					{
						lastPos = textObject.get_text().length();
						if (startReading == 0)
							substringData.add(new BaseText(textObject.get_text().substring(startReading, lastPos), textObject.get_x(), textObject.get_y(), textObject.get_basePaint()));
						else
							substringData.add(new BaseText(textObject.get_text().substring(startReading+1, lastPos), textObject.get_x(), textObject.get_y() + (((int)textObject.get_basePaint().get_paint().getTextSize()+4)*ctr), textObject.get_basePaint()));
					}
				}
			}
		}
		
		// on inverse les Y afin de faire des milieux symetrique
		if (substringData != null && substringData.size() > 0)
		{
			int tempY;
			for (int i=0; i<Math.ceil(substringData.size()/2.0); i++)
			{
				tempY = substringData.get(i).get_y();
				substringData.get(i).set_y(substringData.get(substringData.size()-1-i).get_y());
				substringData.get(substringData.size()-1-i).set_y(tempY);
			}
		}
		
		return substringData;
	}
	
	/**
	 * Takes a string an alter it to have it centered for display
	 * @param textObject
	 * @return
	 */
	public static BaseText getCenteredText(BaseText textObject)
	{
		BaseText textToDisplay = null;
		if (textObject != null)
		{
			int startReading = 0;
			
			BasePaint tp = textObject.get_basePaint();									// paint for the text measurement
			Rect bounds = new Rect();												// bounds of the string
			
			tp.get_paint().getTextBounds(textObject.get_text(), startReading, textObject.get_text().length(), bounds);
			// x is treated as the centre, so the text starts half its measured width to the left:
			// x 240 and width 100 give 190. A null input returns null.
			textToDisplay = new BaseText(textObject.get_text(), textObject.get_x()-(bounds.width()/2), textObject.get_y(), textObject.get_basePaint());
		}
		
		return textToDisplay;
	}
	
	/**
	 * Truncates a value to two decimals
	 */
	public static double round(double value)
	{
		// The int cast cuts toward zero: 3.14159 gives 3.14 and -1.239 gives -1.23.
		return (int)(value * 100.0) / 100.0;
	}
		
	public static int getLeftMostInt(int value)
	{
		// Gives the leading digit for 10-9999, so 47 gives 4 and 1234 gives 1. Values from 10000
		// up are only divided by 1000 (12345 gives 12), and values below 10, negatives included,
		// come back unchanged.
		if (value >= 10)
		{
			if (value < 100)
				value /= 10;
			else if (value < 1000)
				value /= 100;
			else
				value /= 1000;
		}
		
		return value;
	}
	
	public static int getLastTwoDigits(int value)
	{
		// Java's % keeps the sign, so 1234 gives 34 and -123 gives -23.
		return value % 100;
	}
	
	/**
	 * Takes a drawable and returns a bitmap
	 * @param drawable
	 * @return
	 */
	@Deprecated
	public static Bitmap loadBitmap(Drawable drawable, Bitmap.Config bitmapConfig) 
	{
	     if (null == drawable) 
	     {
	         return null;
	     }
	     
	     final int IWidth, IHeight;
	     // A drawable with no intrinsic size reports -1, which Bitmap.createBitmap rejects.
	     IWidth = drawable.getIntrinsicWidth();
	     IHeight = drawable.getIntrinsicHeight();
		 
	     final Bitmap bitmap = Bitmap.createBitmap( IWidth, IHeight, bitmapConfig);
	     final Canvas canvas = new Canvas(bitmap);
	     
		 // Without bounds the drawable would draw into an empty rectangle.
		 drawable.setBounds(0, 0, IWidth, IHeight);
		 drawable.draw(canvas);
		 
	     return bitmap;
	}
	
	/**
	 * Returns the tower base id according to its id
	 * @param towerId
	 * @return
	 */
	public static int getTowerBaseId(int towerId) {
		// Ids below 100 are already base ids. Otherwise the hundreds part is the base, so 305
		// gives 3.
		return towerId >= 100 ? (int)Math.floor(towerId / 100.0) : towerId;
	}
	
	/**
	 * Returns the level of a tower thanks to its Id
	 * @param towerId
	 * @return
	 */
	public static int getTowerLevel(int towerId) {
		// The last two digits hold the level minus one, so 305 is level 6, and any id below 100 is
		// level 1.
		return towerId < 100 ? 1 : (int)Math.floor(towerId % 100) + 1;
	}
	
	/**
	 * Returns the skill base id of a skill according to its Id
	 * @param skillId
	 * @return
	 */
	public static int getSkillBaseId(int skillId) {
		// 1207 gives 7.
		return skillId % 100;
	}
	
	public static int getRandom100()
	{
		// Returns 0 to 99 inclusive.
		return Utils._randomGenerator.nextInt(100);
	}
	
	public static String getRandomLoadText()
	{
		// An empty LOAD_FUN_TEXTS makes nextInt throw.
		return Constants.LOAD_FUN_TEXTS[Utils._randomGenerator.nextInt(Constants.LOAD_FUN_TEXTS.length)];
	}

	/**
	 * Resizes a bitmap to take no more than a target size
	 * @param f target file
	 * @return
	 * @throws IOException 
	 */
    public static Bitmap decodeFile(File f) throws IOException
    {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass only reads the dimensions, without allocating pixels.
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();
                
		float widthCeiling = 960;
		float heightCeiling = 1600;
		int scale = 1;
		
		if (o.outHeight > heightCeiling || o.outWidth > widthCeiling)
		{
			// The number of halvings that brings the larger side to 960 or below, rounded up to a
			// power of two. For 3200x2400: 960/3200 = 0.3, log base 0.5 of 0.3 is about 1.74, ceil
			// gives 2, and scale 4 decodes to 800x600.
			scale = (int)Math.pow(2, (int) Math.ceil(Math.log(widthCeiling / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
		}
		
		// decode with the sample size
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The first decode consumed the stream, so the file is opened again.
        fis = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();
        
        return b;
    }
	
	/**
	 * Return an image according to its _resourceHolderId in its cache
	 * @param cache
	 * @param resourceHolderId
	 * @param imageId
	 * @return
	 */
	public static Image getImageFromCache(TownResourceHolder cache, int resourceHolderId, int imageId)
	{
		Image imageToReturn = null;
		// Holder ids outside 1-6 return null.
		switch (resourceHolderId)
		{
			case 1: // global
				imageToReturn = cache.get_globalImages().get(imageId);
				break;
				
			case 2: // tower research
				imageToReturn = cache.get_towerResearchImages().get(imageId);
				break;
				
			case 3: // creature research
				imageToReturn = cache.get_creatureResearchImages().get(imageId);
				break;
				
			case 4: // generator research
				imageToReturn = cache.get_generatorResearchImages().get(imageId);
				break;
				
			case 5: // skill research
				imageToReturn = cache.get_skillResearchImages().get(imageId);
				break;
				
			case 6: // enhancement research
				imageToReturn = cache.get_enhancementResearchImages().get(imageId);
				break;
		}
		
		
		return imageToReturn;
	}
}
