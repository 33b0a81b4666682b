/*
 * Measures the device screen and shares the results through static fields. Inch and Inches compute
 * the diagonal in inches from DisplayMetrics, and Density and DpToPx scale values by Static.W
 * against a reference width. Dimensions and Get read the raw display size through reflection and
 * fall back to the plain display size. Set fills Static.W and Static.H once, from Dimensions, and
 * after that the density helpers depend on them.
 */
package asist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class Screen {

	/**
	 * w, h and orientation are written only by Dimensions; orientationLocal is only stored and
	 * returned.
	 */
	public static int w,h,orientation,orientationLocal;

	  /**
	   * Uses Pythagoras on width and height in inches. For example, 720 px at 320 dpi gives 2.25
	   * in and 1280 px gives 4.0 in, so the result is sqrt(5.0625+16), about 4.59.
	   */
	  public static String Inches(Activity activity){
    	
		  DisplayMetrics dm = new DisplayMetrics();
	    		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    		
	    		double screenInches = Math.sqrt(x+y);
	    		
	    		Log.d("debug","Screen inches : " + screenInches);
	    		return screenInches+"";
	}
	    
	
		  public static double Inch(Activity activity){
    	
		  DisplayMetrics dm = new DisplayMetrics();
	    		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    		
	    		double screenInches = Math.sqrt(x+y);
	    		
	    		Log.d("debug","Screen inches : " + screenInches);
	    		return screenInches;
	}

		  public static float Density(Activity activity){
			  
		    // Scales against a 320-pixel reference width, so Static.W=720 gives 2.25. The result
		    // is 0 until Set has filled Static.W.
		    float density = ((float)(Static.W)) / (float) 320;
			return density;
		    	}
		  
		  public static float Density(Activity activity,float width){
			  
			    float density = ((float)(Static.W)) / (float) width;
				return density;
			    	}
		  
		  /**
		   * Multiplies by Density and rounds, so 16 with Static.W=720 gives 36 pixels.
		   */
		  public static int DpToPx(Activity activity, int value){
		        float density = Density(activity);
		        float pixels = value * density;
		        int y = Math.round(pixels);
		        return y;
		}
	  
	  public static Hashtable<String, Integer> Dimensions(Context c){
		  Point size = new Point();
		  int w,h;
     	   
		         
		      WindowManager w_ =  ((Activity) c).getWindow().getWindowManager();
		      
		      // Reflection on getRawWidth and getRawHeight is tried only from SDK 11 on; if either
		      // lookup or call throws, the plain getWidth and getHeight are used instead.
		      if(Build.VERSION.SDK_INT >= 11){
		          Display d = w_.getDefaultDisplay();
		          try {
		              // raw size includes system decorations
		              Method mGetRawH = Display.class.getMethod("getRawHeight");
		              Method mGetRawW = Display.class.getMethod("getRawWidth");
		              
		              w = (Integer) mGetRawW.invoke(d);
		              h = (Integer) mGetRawH.invoke(d);
		          } catch (Exception e) {
		              d = w_.getDefaultDisplay();
		              w = d.getWidth();
		              h = d.getHeight();
		          }
		      }else{
		          Display d = w_.getDefaultDisplay();
		          w = d.getWidth();
		          h = d.getHeight();
		      }
		      Hashtable<String, Integer> hashtable=new Hashtable<String, Integer>();
		      Screen.w=w;
		      Screen.h=h;
		      // The orientation comes from the current Configuration and is cached together with
		      // the size it was measured with.
		      Screen.orientation=((Activity)c).getResources().getConfiguration().orientation;
		      
		      hashtable.put("w", w);
		      hashtable.put("h", h);
		      hashtable.put("orientation", Screen.orientation);
		      
		      return hashtable;
		      
		}
	  
	  /**
	   * Same measurement as Dimensions without the SDK check: "w" returns the width and any other
	   * type returns the height.
	   */
	  public static int Get(Activity activity,String type){

		  Point size = new Point();
		  int w,h;
		         
		      WindowManager w_ = activity.getWindow().getWindowManager();
		      Display d = w_.getDefaultDisplay();
		      try {
		          Method mGetRawH = Display.class.getMethod("getRawHeight");
		          Method mGetRawW = Display.class.getMethod("getRawWidth");
		          
		          w = (Integer) mGetRawW.invoke(d);
		          h = (Integer) mGetRawH.invoke(d);
		      } catch (Exception e) {
		          d = w_.getDefaultDisplay();
		          w = d.getWidth();
		          h = d.getHeight();
		      }
		      
		      return type.equals("w") ? w : h;
		      
		}

	/**
	 * Returns the display's rotation from getOrientation, not the Configuration orientation that
	 * Dimensions stores.
	 */
	public static int getOrientation(Context mContext){
		return ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getOrientation();
		}

	public static void setOrientationInt(final int value){
		orientationLocal=value;
	}
	
	public static int getOrientationInt(){
		return orientationLocal;
		}	
	
	  public static void Set(Activity activity,int orientation){
		  
		  // Runs only while either value is still 0, so the first measurement stays in effect. In
		  // landscape, width and height are swapped so that Static.W takes the reported height.
		  if(Static.W==0 || Static.H==0){
			  if(orientation==Configuration.ORIENTATION_LANDSCAPE){
				  Static.W=Dimensions(activity).get("h");
				  Static.H=Dimensions(activity).get("w");
				  }else{
					  Static.W=Dimensions(activity).get("w");
					  Static.H=Dimensions(activity).get("h");
					  }
			  }
	  		}
	  
	
}
