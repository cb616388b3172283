/*
 * Builds the data a native wallpaper renderer needs and passes it across through Native calls.
 * initializeOnce runs initialize a single time; that run loads one background texture and two star
 * sprites sized from the device's largest dimension, defines two particle systems and splits them
 * by type into automatic and touch arrays for Native.initialize, then adds extra textures,
 * optional unified particle images, water and hue data. The static bInitialized flag is the only
 * state the methods share. Other public methods swap the background, clock hands or particle
 * images later. Sprites are tied to systems by the psNames strings "StarsParticleSystem" and
 * "AutoStarsParticleSystem", which must match the systems' name fields.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;

import com.lordaren.sdk.util.SDKUtil;
import com.pelderen.livewallpaper.tb_wallpaper.settings.Background;
import com.pelderen.livewallpaper.tb_wallpaper.settings.Particle;
import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpaper.widgets.ClockWidgetFactory;
import com.pelderen.livewallpapers.structs.HueChangerData;
import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.pelderen.livewallpapers.structs.ParticleSystem;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.livewallpapers.structs.Tuple;
import com.pelderen.livewallpapers.structs.Water;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import theme.goscrenlock.jiubang.com.lwp_native.R;

public class ConfigUtils
{
    /**
     * Set at the start of initialize, not at its end, so a later initializeOnce call skips setup
     * even if the first run threw partway.
     */
    private static boolean bInitialized = false;

    public static void nativeInitialize(Context context, String shadersPath, Texture[] tex_bg, Texture[] tex_sps,
                                        ParticleSystem[] ps_auto, ParticleSystem[] ps_touch)
    {
        Native.initialize(context, Utils.getShadersPath(context), tex_bg, tex_sps, ps_auto, ps_touch);
    }
    
    /**
     * A current Background object takes precedence and its hue data goes through LWPUtils; only
     * when there is none are the fixed defaults from loadHueChangerData sent.
     */
    public static void addHue(Context context)
	{
    	Background b = Utils.getCurrentBackgroundObject();
    	if(b!=null){
    		LWPUtils.sendHueDataToNative(b);
    	}
    	else{
    		HueChangerData hc = loadHueChangerData(context);
    		Native.addHueChangerData(hc);
    	}
		
	}
    
    private static void initialize(Context context)
    {
        bInitialized = true;
    	// Background is requested at the device's largest dimension and sprites at a tenth of it,
    	// so a maximum of 1920 asks for sprites near 192.
    	int wantedDim = Utils.getDeviceMaxSize(context);
        ArrayList<Texture> tBg = loadBackgrounds(context, wantedDim);
        ArrayList<ParticleSystem> tPs = new ArrayList<ParticleSystem>();
        ArrayList<ParticleSystem> tAPs = new ArrayList<ParticleSystem>();
        ArrayList<ParticleSystem> tMPs = new ArrayList<ParticleSystem>();
        ArrayList<Texture> tSp = loadParticles(context, wantedDim / 10);
        tPs = loadParticleSystems(context);
        // Type 0 systems go to the automatic array and type 1 to the touch array; with
        // loadParticleSystems that puts AutoStarsParticleSystem in tAPs and StarsParticleSystem in
        // tMPs.
        tAPs = filterParticleSystems(tPs, 0);
        tMPs = filterParticleSystems(tPs, 1);
        // Arrays sized exactly to the lists, so toArray fills these instances rather than
        // allocating new ones.
        Texture[] tBgArray 	= new Texture[tBg.size()];
        Texture[] tSpArray 	= new Texture[tSp.size()];
        nativeInitialize(context, Utils.getShadersPath(context), tBg.toArray(tBgArray), tSp.toArray(tSpArray), tAPs.toArray(new ParticleSystem[tAPs.size()]), tMPs.toArray(new ParticleSystem[tMPs.size()]));
        
        
        //5. Load Harry Potter texures (if harry potter wallpaper is one of them). Do this here once. Do not exit Native when switch to different wallpaper. 
        loadHPotterTextures(context);
        
        //6. Change unified particle images (if unified particles)
        Pair<Texture[], Particle> uniPair = Utils.loadUnifiedParticle(context);
		if(uniPair!=null){
			// Passing the array length as the manual count means every untagged image gets
			// "StarsParticleSystem", since each index is below the count.
			ConfigUtils.changeParticleImages(uniPair.first, uniPair.first.length);
		}
		
		//7. Add water
		Water water =  loadWater(context);
		// Water, hue data and the extra textures are added only after Native.initialize, which has
		// to come first in this sequence.
		Native.addWater(water);
		
		//8. Add hue changer
		addHue(context);
		
		//9. Unlock/release textures
		for(Texture t: tBg)
            t.release();
        // Only the background and sprite textures built here are released, and only after Native
        // has been given them; the extra and unified textures are not released here.
        for(Texture t: tSp)
            t.release();
    	
        System.gc();

    }
    
    /**
     * Initialize LWP if it was not initialized yet. 
     * Initialiation includes: 
     * 1. Load backgrounds 
     * 2. Load particles 
     * 3. Load particle systms
     * 4. Call native initialize
     * 5. Load Harry Potter texures (if harry potter wallpaper is one of them). Do this here once. Do not exit Native when switch to different wallpaper. 
     * 6. Change unified particle images (if unified particles)
     * 7. Add water
     * 8. Add hue changer
     * 9. Release textures
     * */
    
    public static void initializeOnce(Context context)
    {
    	if(!bInitialized){
    		// Logs the calling thread so the one-time setup can be traced to whichever thread
    		// triggered it.
    		Log.d("ConfigUtils", "initializeOnce "+Thread.currentThread());
        	initialize(context);
        }	
    }

    /**
     * Copies the bitmap's pixels into a heap ByteBuffer whose backing array becomes the texture
     * data, with width and height taken from the bitmap; any exception is logged and null
     * returned.
     */
    public static Texture getTextureFromDrawable(BitmapDrawable d) 
    {
        Texture tx = new Texture();
        Bitmap b = d.getBitmap();
        ByteBuffer buffer;
        try {
        	int bytes;
        	// From KitKat the buffer is sized by the allocation, which can exceed the pixel bytes
        	// for a reused bitmap; a 32×32 bitmap at 4 bytes per pixel needs at least 4096 bytes.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        		bytes = b.getAllocationByteCount();
	        } else {
	        	bytes = b.getByteCount();
	        }
            buffer = ByteBuffer.allocate(bytes);
            b.copyPixelsToBuffer(buffer);
            tx.w = b.getWidth();
            tx.h = b.getHeight();
            tx.data = buffer.array();

            return tx;
        } catch (Exception e) {
        	 Log.e("", "convert drawable to Texture", e);
        }
        return null;
    }

    /**
     * Rebuilds the clock from the bundled raw clock resource and replaces whatever clock Native is
     * drawing.
     */
    static void restoreClock(Context context) {
        ClockWidget cw = ClockWidgetFactory.createClockWidget(context, R.raw.clock_example);
        Native.changeClock(cw);
    }
    
    /**
     * Returns null without touching Native when the widget cannot be built; otherwise returns the
     * three hand textures in hour, minute, second order so the caller keeps them. Each pivot point
     * is dereferenced, so none may be null.
     */
    public static Texture[] changeClock(Context context,
            BitmapDrawable drawableHour,  PointF hourPivotPoint,
            BitmapDrawable drawableMin, PointF minutePivotPoint,
            BitmapDrawable drawableSec, PointF secondsPivotPoint)
    {
        ClockWidget cw = ClockWidgetFactory.initClockWidget(context, R.raw.clock_example);
        if(cw == null)
        {
            return null;
        }
        
        // Clears the widget's earlier state before new hand textures are attached.
        cw.cleanUp();
        
        Texture[] textures = new Texture[3];

        Texture txHour = getTextureFromDrawable(drawableHour);
        cw.setHoursTex(txHour, hourPivotPoint.x, hourPivotPoint.y);
        textures[0] = txHour;
        
        Texture txMin = getTextureFromDrawable(drawableMin);
        cw.setMinsTex(txMin, minutePivotPoint.x, minutePivotPoint.y);
        textures[1] = txMin;
        
        Texture txSec = getTextureFromDrawable(drawableSec);
        cw.setSecsTex(txSec, null, secondsPivotPoint.x, secondsPivotPoint.y);
        textures[2] = txSec;
        
        // The dial gets null textures, so only the three hands carry images; the scale is applied
        // once all parts are set, before the widget goes to Native.
        cw.setDialTex(null, null, 0, 0, 1, 1);
        cw.applyScale(0.25f);
        
        Native.changeClock(cw);

        return textures;
    }

    /**
     * A null texture is ignored; otherwise it gets the same layer 0 and water flag as the startup
     * background and replaces the background as a one-element array.
     */
    public static void changeBackground(Texture tx)
    {
        if(tx != null)
        {
            ArrayList<Texture> tBg = new ArrayList<Texture>();
            tx.layer = 0;
            tx.with_water = 1;
            tBg.add(tx);
            Texture[] tBgArray = new Texture[tBg.size()];
            Native.changeBackground(tBg.toArray(tBgArray));
        }
    }

    /**
     * Asks Native how many images are attached to the touch system by its name.
     */
    public static int getManualParticleCount() {
		int r = Native.getParticleImagesCount("StarsParticleSystem");
		Log.d("CfgUti", "StarsParticleSystem count: "+r);
		return r;
	}
	
	public static int getAutoParticleCount() {
		int r = Native.getParticleImagesCount("AutoStarsParticleSystem");
		Log.d("CfgUti", "AutoStarsParticleSystem count: "+r);
		return r;
	}
	
	/**
	 * Defaults to replacing any earlier system names on each texture.
	 */
	public static void setParticleSystem(Texture[] txArray, boolean manual) {
		setParticleSystem(txArray, manual, true);
		
	}
	
	/**
	 * Only tags textures for the manual or automatic system; nothing is sent to Native. With
	 * psNames {"A"} and manual true, keeping previous settings gives {"A","StarsParticleSystem"}
	 * while removing them gives {"StarsParticleSystem"}. Null arrays and null entries are skipped.
	 */
	public static void setParticleSystem(Texture[] txArray, boolean manual, boolean removePreviousSettings) {
    	
		if(txArray!=null) {
			for (Texture t : txArray) {
				if(t!=null) {
					if (removePreviousSettings || t.psNames == null)
						t.psNames = new String[1];
					else
						t.psNames = Arrays.copyOf(t.psNames, t.psNames.length + 1);
					
			    	t.psNames[t.psNames.length - 1] = manual ? "StarsParticleSystem" : "AutoStarsParticleSystem";
				}
		    
			}
		}
    }
    
    /**
     * Only textures without psNames are tagged, by index: with five textures and a count of 2,
     * indices 0 and 1 get "StarsParticleSystem" and 2 to 4 get "AutoStarsParticleSystem". Textures
     * already tagged keep their names, and a null array sends nothing to Native.
     */
    public static void changeParticleImages(Texture[] txArray, int manualParticlesCount)
    {
		if(txArray!=null){
			for(int i=0; i<txArray.length; i++) {
				if(txArray[i]!=null && txArray[i].psNames == null) {
					txArray[i].psNames = new String[1];
					txArray[i].psNames[0] = i < manualParticlesCount? "StarsParticleSystem" : "AutoStarsParticleSystem"; 
				}
			}
			Native.changeParticleImages(txArray, manualParticlesCount);
		}
            
    }

    
    public static void loadHPotterTextures(Context context)
    {
        Texture tx[] = new Texture[3];
        // SDKUtil.getTexture takes an array of ids, so one single-element array is reused for each
        // of the three loads.
        Integer resId[] = new Integer[1];

        resId[0] = R.drawable.hpotter_convolution;
        tx[0] = SDKUtil.getTexture(context, resId);

        resId[0] = R.drawable.hpotter_pathtile;
        tx[1] = SDKUtil.getTexture(context, resId);

        resId[0] = R.drawable.hpotter_flare;
        tx[2] = SDKUtil.getTexture(context, resId);

        Native.loadHPotterTexures(tx);
    }
    
    /**
     * A texture from Utils.loadBackground is flipped and used as is; otherwise the drawable named
     * "bg_1_bg_1024" is looked up by name and chosen through SDKUtil at wantedDim.
     */
    private static ArrayList<Texture> loadBackgrounds(Context context, int wantedDim) {
    	Texture tx;
        ArrayList<Texture> tBg = new ArrayList<Texture>();
        
        int nBackgroundDim = 0;
        Pair<Texture, Object> background = Utils.loadBackground(context);
        tx = background == null? null : background.first;
        
        if(tx==null) {	//load from resources
        	 if(background!=null && background.second instanceof Integer) {
        		 nBackgroundDim = (Integer)background.second;
        	 }

             ArrayList<ImageCandidate> bg = new ArrayList<ImageCandidate>();
             
             //1. Load background from resources
             String drawable = "bg_1_bg_1024";
             int res = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
             // getIdentifier returns 0 for a missing name, in which case no candidate is added.
             if(res!=0)
             	bg.add(new ImageCandidate(context, res));
         
             tx = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim, bg.toArray(new ImageCandidate[bg.size()])));
        }
        else 
        	SDKUtil.flipTexture(tx);
        // Both paths end with layer 0 and the water flag set, the same values changeBackground
        // applies.
        tx.layer = 0;
        tx.with_water = 1;
        tBg.add(tx);
        Collections.sort(tBg, new Comparator<Texture>() {
            @Override
            public int compare(Texture lhs, Texture rhs)
            {
                return lhs.layer - rhs.layer;
            }
        });
        return tBg;
    }
    @NonNull
    public static ArrayList<Texture> loadParticles(Context context, int wantedDim) {
        ArrayList<Texture> tSp = new ArrayList<Texture>();
        
        Texture tAux;
        // ImageCandidate keeps a static context for the one-argument constructor; it is set before
        // the candidates are built and cleared to null before returning.
        ImageCandidate.setContext(context);
        
        //Touch stars
        ArrayList<ImageCandidate> sps = new ArrayList<ImageCandidate>();
        // first 32 then 16 and last 8
        sps.add(new ImageCandidate(R.drawable.res_star_1_file_32));
        sps.add(new ImageCandidate(R.drawable.res_star_1_file_16));
        sps.add(new ImageCandidate(R.drawable.res_star_1_file_8));
        // The three sizes are offered largest first and SDKUtil.getCandidates picks from them
        // using wantedDim.
        tAux = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim, sps.toArray(new ImageCandidate[sps.size()])));
        ArrayList<String> psNamesArray = new ArrayList<String>();
        psNamesArray.add("StarsParticleSystem");
        tAux.psNames = psNamesArray.toArray(new String[psNamesArray.size()]);
        tSp.add(tAux);
        
        
        //Auto stars
        ArrayList<ImageCandidate> sps1 = new ArrayList<ImageCandidate>();
        // first 32 then 16 and last 8
        sps1.add(new ImageCandidate(R.drawable.auto_res_star_1_file_32));
        sps1.add(new ImageCandidate(R.drawable.auto_res_star_1_file_16));
        sps1.add(new ImageCandidate(R.drawable.auto_res_star_1_file_8));
        tAux = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim, sps1.toArray(new ImageCandidate[sps1.size()])));
        ArrayList<String> psNamesArray1 = new ArrayList<String>();
        psNamesArray1.add("AutoStarsParticleSystem");
        tAux.psNames = psNamesArray1.toArray(new String[psNamesArray1.size()]);
        tSp.add(tAux);
        ImageCandidate.setContext(null);
		return tSp;
	}
    /**
     * Defines the touch system (type 1) and the automatic system (type 0), both on layer 1. Their
     * names must match the psNames given to the sprites in loadParticles.
     */
    private static ArrayList<ParticleSystem> loadParticleSystems(Context context) {
        ArrayList<ParticleSystem> tPs = new ArrayList<ParticleSystem>();
        
        //Touch stars
        ParticleSystem psStarsParticleSystem;
        psStarsParticleSystem = new ParticleSystem();
        psStarsParticleSystem.name = "StarsParticleSystem";
        psStarsParticleSystem.type = 1;
        psStarsParticleSystem.response = 1.0f;
        psStarsParticleSystem.capacity = 2000;
        psStarsParticleSystem.size = new float[][]{{0.08f, 0.09f, 0.1f}};
        psStarsParticleSystem.nr = new int[]{200};
        psStarsParticleSystem.speed = new int[][] { {1000, 500} }; //random speed between 1000 and 500 
        psStarsParticleSystem.effects = new int[] {7, 4, 8}; //fade out, shooting, steer
        psStarsParticleSystem.movement_type = 1;//movedown
        psStarsParticleSystem.layer = 1;
        psStarsParticleSystem.initial_population = 0;
        psStarsParticleSystem.inc_population = 10;
        psStarsParticleSystem.source_pos = 0;
        psStarsParticleSystem.direction = 0;
        psStarsParticleSystem.touch_impulse = 0;
        tPs.add(psStarsParticleSystem);

        //Auto stars
        ParticleSystem psAutoStarsParticleSystem;
        psAutoStarsParticleSystem = new ParticleSystem();
        psAutoStarsParticleSystem.name = "AutoStarsParticleSystem";
        psAutoStarsParticleSystem.type = 0;
        psAutoStarsParticleSystem.response = 600.0f;
        psAutoStarsParticleSystem.capacity = 100;
        psAutoStarsParticleSystem.size = new float[][]{{0.7f, 0.8f, 0.9f}};
        psAutoStarsParticleSystem.nr = new int[]{10};
        psAutoStarsParticleSystem.speed = new int[][] { {5000, 10000} }; //random speed between 5000 and 10000 
        psAutoStarsParticleSystem.effects = new int[] {10, 7, 2, 3}; //direction, fade out, drift, rotate
        psAutoStarsParticleSystem.movement_type = 0;//move random
        psAutoStarsParticleSystem.layer = 1;
        psAutoStarsParticleSystem.initial_population = 1;
        psAutoStarsParticleSystem.inc_population = 10;
        psAutoStarsParticleSystem.source_pos = 0;
        psAutoStarsParticleSystem.direction = 0;
        psAutoStarsParticleSystem.touch_impulse = 1;
        tPs.add(psAutoStarsParticleSystem);
               
        if(tPs.size() == 0)
        {
            //Fallback auto stars
            ParticleSystem psAutoStarsParticleSystemNew;
            psAutoStarsParticleSystemNew = new ParticleSystem();
            psAutoStarsParticleSystemNew.name = "AutoStarsParticleSystem";
            psAutoStarsParticleSystemNew.type = 0;
            psAutoStarsParticleSystemNew.response = 600.0f;
            psAutoStarsParticleSystemNew.capacity = 100;
            psAutoStarsParticleSystemNew.size = new float[][]{{0.4f, 0.3f, 0.3f}};
            psAutoStarsParticleSystemNew.nr = new int[]{10};
            psAutoStarsParticleSystemNew.speed = new int[][] { {5000, 10000} }; //random speed between 5000 and 10000 
            psAutoStarsParticleSystemNew.effects = new int[] {7, 10, 2, 3}; //fade out, direction, drift, rotate
            psAutoStarsParticleSystemNew.movement_type = 0;//move random
            psAutoStarsParticleSystemNew.layer = 1;
            psAutoStarsParticleSystemNew.initial_population = 0;
            psAutoStarsParticleSystemNew.inc_population = 10;
            psAutoStarsParticleSystemNew.source_pos = 0;
            psAutoStarsParticleSystemNew.direction = 0;
            psAutoStarsParticleSystemNew.touch_impulse = 1;
            tPs.add(psAutoStarsParticleSystemNew);
        }
        // Orders systems by ascending layer; Collections.sort is stable, so systems on the same
        // layer keep their insertion order.
        Collections.sort(tPs, new Comparator<ParticleSystem>() {
            @Override
            public int compare(ParticleSystem lhs, ParticleSystem rhs)
            {
                return lhs.layer - rhs.layer;
            }
        });
		
		return tPs;
	}

	/**
	 * Returns a new list holding the systems whose type equals the given value, in their original
	 * order; the input list is not changed.
	 */
	private static ArrayList<ParticleSystem> filterParticleSystems(
			ArrayList<ParticleSystem> tPs, int particleSystemType) {
		ArrayList<ParticleSystem> ret = new ArrayList<ParticleSystem>();
		for(ParticleSystem ps:tPs)
		{
			if(ps.type == particleSystemType)
			{
				ret.add(ps);
			}
		}
		return ret;
	}
    /**
     * Each entry of the water values string array is parsed as an int, so a non-numeric entry
     * throws NumberFormatException.
     */
    private static Water loadWater(Context ctx) {
    	Water w= new Water();
    	ArrayList<Integer> nrDropsArray;
		nrDropsArray = new ArrayList<Integer>();
		String[] waterNrValues = ctx.getResources().getStringArray(R.array.list_water_nr_values);
		for(String waterNrValue : waterNrValues) {
			nrDropsArray.add(Integer.parseInt(waterNrValue));
		}
		w.nrDrops  = listToIntArray(nrDropsArray);
        return w;
	}
    
    /**
     * Default hue changer settings (hue, ratio, inverse luminance) with no speeds.
     * */
    public static HueChangerData loadHueChangerData(Context ctx) {
    	HueChangerData hcd = new HueChangerData();
    	ArrayList<Tuple> colors = new ArrayList<Tuple>();  
		colors.add(new Tuple(45.0, 1.1, 1.0));
		colors.add(new Tuple(0.0f, 1.0f, 1.0f));
		colors.add(new Tuple(-90.0, 1.2, 1.1));
		if(colors.size()==0) {
			colors.add(new Tuple(0, 1, 1));
			colors.add(new Tuple(0, 1, 1));
			colors.add(new Tuple(0, 1, 1));
    	}
    	
    	hcd.color_values = colors.toArray(new Tuple[colors.size()]);
    	
    	ArrayList<Float> speeds = new ArrayList<Float>();
    	hcd.speeds = listToFloatArray(speeds);
    	
    	return hcd;
    }
    
    /**
     * Unboxes each element in order; a null element throws NullPointerException, and an empty list
     * gives an empty array.
     */
    public static int[] listToIntArray(ArrayList<Integer> a) {
    	int ret[] = new int[a.size()];
    	for(int i=0; i<a.size(); i++) {
    		ret[i] = a.get(i);
    	}
    	return ret;
    }
    
    /**
     * Same conversion as listToIntArray but for floats; loadHueChangerData uses it to build the
     * speeds array.
     */
    public static float[] listToFloatArray(ArrayList<Float> a) {
    	float ret[] = new float[a.size()];
    	for(int i=0; i<a.size(); i++) {
    		ret[i] = a.get(i);
    	}
    	return ret;
    }
}
