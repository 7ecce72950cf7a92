/*
 * Settings screen for a cube live wallpaper. It lets the user pick two background images and six
 * cube-face images through a system chooser, and set a theme, flags, light, size, speed and border
 * values, all kept in one WallSettings object. onCreate wires each button to a listener and then
 * calls showAll, which loads wSett and fills every preview and control from it. An image button
 * starts the chooser with one of eight request codes, and onActivityResult resolves the returned
 * URI to a file path, shows a scaled preview and hands the path to wSett. Save reads every control
 * back into wSett and stores it, while reset writes defaults and redraws through showAll.
 */
package com.telbefen.mystcubewall2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

public class MainActivity extends Activity {
	
	/**
	 * Shared settings holder. showAll fills the controls from it, onActivityResult sets image
	 * paths on it, and saveSettings copies the controls into it before storing it.
	 */
	private WallSettings wSett = new WallSettings();
	
	/**
	 * Request codes that selectImage passes to startActivityForResult. onActivityResult acts only
	 * on these eight, and its switch sends each result to one preview and one setter.
	 */
	private static final int SELECT_VBACKGROUND = 1;
	private static final int SELECT_HBACKGROUND = 2;
    private static final int SELECT_FRONT = 3;
    private static final int SELECT_BACK = 4;
    private static final int SELECT_TOP = 5;
    private static final int SELECT_BOTTOM = 6;
    private static final int SELECT_LEFT = 7;
    private static final int SELECT_RIGHT = 8;
    
    
	/**
	 * Width and height in pixels of the square thumbnails made for the six cube-face previews.
	 */
	private static final int CUBE_SIZE = 512;
	
	/**
	 * Screen size in pixels, refreshed by getDisplaySize and used to shape the two background
	 * previews.
	 */
	private int dwidth,dheight;
	
	/**
	 * Asks for any image type through a chooser. The picked item comes back to onActivityResult
	 * with req as its request code.
	 */
	private void selectImage(int req)
	{
	  Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      startActivityForResult(Intent.createChooser(intent, "Select Image"), req);		
	}

	
	/**
	 * Reads the default display's metrics. A side of zero or less falls back to 480 wide or 800
	 * high, so thumbnail sizes are never zero.
	 */
	private void getDisplaySize()
	{
	 
	    final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager)getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		dwidth = metrics.widthPixels;
	    dheight = metrics.heightPixels;
	    if(dwidth<=0) dwidth = 480;
	    if(dheight<=0) dheight = 800;
		
	}
	
   // tp 0: portrait thumbnail of the screen size, otherwise landscape
   private Bitmap getScaledBitmap(String apath,int tp) {
	  
	    // dw gets the shorter and dh the longer stored side, so dw by dh is portrait whatever the
	    // orientation. For 1280 by 720, dw is 720 and dh is 1280, giving a 720 by 1280 thumbnail
	    // for tp 0 and 1280 by 720 otherwise.
	    int dw = dwidth;
	    int dh = dheight;
	    if(dwidth>dheight)
	    { dw = dheight; dh = dwidth;	    }
	    getDisplaySize();
	    
	   // decodeFile yields null for a file it cannot decode, and so does this method then.
	   Bitmap bm = BitmapFactory.decodeFile(apath);	
	   if(bm==null) return null;
	   Bitmap rbm;
	   // extractThumbnail scales and center-crops to exactly the requested size. The full decode
	   // is recycled afterwards so that only the small copy stays in memory.
	   if(tp==0) rbm = ThumbnailUtils.extractThumbnail(bm,dw,dh);	
	   else rbm = ThumbnailUtils.extractThumbnail(bm,dh,dw);	
	   bm.recycle();
	   return rbm;
	   
	}   
	   
	/**
	 * Same decode, crop and recycle for a caller-given size. It returns null when the file can't
	 * be decoded.
	 */
	private Bitmap getScaledBitmap(String apath,int w,int h) {
	  
	   Bitmap bm = BitmapFactory.decodeFile(apath);	
	   if(bm==null) return null;
	   Bitmap rbm = ThumbnailUtils.extractThumbnail(bm,w,h);	
	   bm.recycle();
	   return rbm;
	   
	}   
	
	/**
	 * Fills wSett from the stored settings, using the application context.
	 */
	private void loadSettings()
	{
		 Context cn = getApplicationContext();
		 wSett.loadSettings(cn);
	}
	
	/**
	 * Writes the default settings and confirms with a short toast. It leaves the on-screen
	 * controls alone, so the reset listener calls showAll afterwards to redraw.
	 */
	private void saveDefaultSettings()
	{
		Context cn = getApplicationContext();
		wSett.saveDefaultSettings(cn);
		
		Toast toast;
		toast=Toast.makeText(getApplicationContext(),"Reset Settings",Toast.LENGTH_SHORT);
		toast.show();
	}
	   
    /**
     * Copies every control into wSett and stores it. Checkboxes become 1 or 0 flags, seek bars
     * give their raw progress values, and the spinner gives the text of its selected theme.
     */
    private void saveSettings()
    {
    	Context cn = getApplicationContext();
		Spinner spinnerThemeName = (Spinner) findViewById(R.id.spinnerFlagTheme);		
		SeekBar seekBarLight = (SeekBar)findViewById(R.id.seekBarLight);
		SeekBar seekBarSpeed = (SeekBar)findViewById(R.id.seekBarSpeed);
		SeekBar seekBarSize = (SeekBar)findViewById(R.id.seekBarCubeSize);
		SeekBar seekBarBorderSize = (SeekBar)findViewById(R.id.seekBarBorderSize);
		
        CheckBox checkBoxDefault = (CheckBox)findViewById(R.id.checkBoxDefault);
        CheckBox checkBoxBorder = (CheckBox)findViewById(R.id.checkBoxBorder);
        CheckBox checkBoxFlagTheme = (CheckBox)findViewById(R.id.checkBoxFlagTheme);

        String themeName=(spinnerThemeName.getSelectedItem()).toString();
        wSett.setThemeName(themeName);
        
        // The stored form of each flag is an int: 1 for checked and 0 for unchecked. showAll maps
        // them back the same way.
        if(checkBoxDefault.isChecked()) wSett.setFlagDefault(1);
        else wSett.setFlagDefault(0);
        
        if(checkBoxBorder.isChecked()) wSett.setFlagBorder(1);
        else wSett.setFlagBorder(0);
        
        if(checkBoxFlagTheme.isChecked()) wSett.setFlagTheme(1);
        else wSett.setFlagTheme(0);
        
        wSett.setCubeLight(seekBarLight.getProgress() );
        wSett.setCubeSize(seekBarSize.getProgress() );
        wSett.setCubeSpeed(seekBarSpeed.getProgress() );
        
        wSett.setBorderSize(seekBarBorderSize.getProgress() );
       
        // In this class, only this call passes wSett's current values to storage. Image paths set
        // in onActivityResult are included here along with the control values.
        wSett.saveSettings(cn);
        
        Toast toast;
        toast=Toast.makeText(getApplicationContext(),"Saved",Toast.LENGTH_SHORT);
        toast.show();
    }
	
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
	 {
	    // A canceled pick or an unknown request code leaves the previews and wSett unchanged.
	    if (resultCode == RESULT_OK) {
	    	
	      if (reqCode == SELECT_VBACKGROUND || 
	    		  reqCode == SELECT_HBACKGROUND || reqCode == SELECT_FRONT ||
	    		  reqCode == SELECT_BACK || reqCode == SELECT_TOP || reqCode == SELECT_BOTTOM
	    		  || reqCode == SELECT_LEFT || reqCode == SELECT_RIGHT) {
	    	  
	         
	         Uri sImageUri = data.getData();
	         
	         // The file path from the media store DATA column is preferred. When the query gives
	         // none, the URI's own path part is used, and with neither the pick is dropped.
	         String isPath = getPath(sImageUri);
	         String fsPath = sImageUri.getPath();
	         String sPath;
	         
	         if(isPath!=null) sPath = isPath;
	         else if(fsPath!=null) sPath=fsPath;
	         else return;
	     
            
	    	 // Background picks are scaled to screen shape, portrait for the vertical one and
	    	 // landscape for the horizontal one. Face picks become CUBE_SIZE squares. If the file
	    	 // can't be decoded, the preview is given null, but the path is still handed to wSett.
	    	 Bitmap rbm;
	           switch (reqCode)
	            {
	             case SELECT_VBACKGROUND: //vbackground image
	            	 rbm = getScaledBitmap(sPath,0);	
    	             imgVBackground.setImageBitmap(rbm);
	            	 // The stored value is the path, not the bitmap. showAll decodes and scales it
	            	 // again whenever the screen is redrawn.
	            	 wSett.setVBackground(sPath);
	            	
	              break;	           
	             case SELECT_HBACKGROUND: //hbackground image
	 
	            	 rbm = getScaledBitmap(sPath,1);	
     	             imgHBackground.setImageBitmap(rbm);
	            	 wSett.setHBackground(sPath);
	            	 
	              break;	           
	             case SELECT_FRONT: //front image
	            	 rbm = getScaledBitmap(sPath,CUBE_SIZE,CUBE_SIZE);	
	            	 imgFront.setImageBitmap(rbm);
	            	 
	            	 wSett.setFront(sPath);
	            	 
	              break;
	             case SELECT_BACK: //back image
	            	 rbm = getScaledBitmap(sPath,CUBE_SIZE,CUBE_SIZE);	
	            	 imgBack.setImageBitmap(rbm);

	            	 wSett.setBack(sPath);
	            	 
              break;
	            case  SELECT_TOP: //top image
	            	 rbm = getScaledBitmap(sPath,CUBE_SIZE,CUBE_SIZE);	
	            	 imgTop.setImageBitmap(rbm);

	            	 wSett.setTop(sPath);
	            	 
              break;
	            case SELECT_BOTTOM: //bottom image
	            	 rbm = getScaledBitmap(sPath,CUBE_SIZE,CUBE_SIZE);	
	            	 imgBottom.setImageBitmap(rbm);

	            	 wSett.setBottom(sPath);
	            	 
              break;
	            case SELECT_LEFT: //left image
	            	 rbm = getScaledBitmap(sPath,CUBE_SIZE,CUBE_SIZE);	
	            	 imgLeft.setImageBitmap(rbm);

	            	 wSett.setLeft(sPath);
	            	 
              break;
               case SELECT_RIGHT: //right image
	            	 rbm = getScaledBitmap(sPath,CUBE_SIZE,CUBE_SIZE);	
	            	 imgRight.setImageBitmap(rbm);

	            	 wSett.setRight(sPath);
	            	 
              break;
	          }// switch
	         }
	       
	     }
	   }
	
	 /**
	  * Returns the DATA column of the first row, or null when the query gives no cursor, no row
	  * or no such column.
	  */
	 private String getPath(Uri uri) {                          
         String[] projection = { MediaStore.Images.Media.DATA };
         String result = null;

         // managedQuery leaves the cursor to the activity's lifecycle, which is why it is not
         // closed here.
         Cursor cursor = managedQuery(uri, projection, null, null, null);
         if(cursor!=null && cursor.moveToFirst()){
             int column_index = cursor.
             getColumnIndex(MediaStore.Images.Media.DATA);
                                 
             // getColumnIndex gives -1 for a missing column. This check turns that case into a
             // null result instead of a failed read.
             if(column_index>=0) result = cursor.getString(column_index);
         }
         
         return result;          
	}

	/**
	 * Preview views, looked up again on every showAll call. onActivityResult uses them, and
	 * onCreate has set them through showAll before any pick can return.
	 */
	private ImageView imgVBackground;
	private ImageView imgHBackground;
	private ImageView imgFront;
	private ImageView imgBack;
	private ImageView imgTop;
	private ImageView imgBottom;
	private ImageView imgLeft;
	private ImageView imgRight;
	
	
	/**
	 * Opens the system live wallpaper chooser so the user can select this app's wallpaper service.
	 */
	private OnClickListener ButtonSetWall_click=new OnClickListener(){
		public void onClick(View v) {
			 Intent intent = 
	                 new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	         startActivity(intent);
		}
	  };
	
	private OnClickListener ButtonSaveSettings_click=new OnClickListener(){
		public void onClick(View v) {
			saveSettings();
		}
	  };
	
	/**
	 * Writes the defaults, then showAll reloads wSett and redraws every preview and control from
	 * it.
	 */
	private OnClickListener ButtonResetDefault_click=new OnClickListener(){
		public void onClick(View v) {
			saveDefaultSettings();
			showAll();
		}
	  };
	
	
	/**
	 * Each image button starts the chooser with its own request code, which decides the slot the
	 * picked image fills.
	 */
	private OnClickListener ButtonVBackground_click=new OnClickListener(){
		public void onClick(View v) {
			selectImage(SELECT_VBACKGROUND);
		}
	  };
    private OnClickListener ButtonHBackground_click=new OnClickListener(){
			public void onClick(View v) {
				selectImage(SELECT_HBACKGROUND);
			}
	   };
	private OnClickListener ButtonFront_click=new OnClickListener(){
			public void onClick(View v) {
				selectImage(SELECT_FRONT);
			}
	   };
	private OnClickListener ButtonBack_click=new OnClickListener(){
				public void onClick(View v) {
					selectImage(SELECT_BACK);
				}
		  };
    private OnClickListener ButtonTop_click=new OnClickListener(){
			public void onClick(View v) {
				selectImage(SELECT_TOP);
			}
	  };
	private OnClickListener ButtonBottom_click=new OnClickListener(){
				public void onClick(View v) {
					selectImage(SELECT_BOTTOM);
				}
		  };		  
	private OnClickListener ButtonLeft_click=new OnClickListener(){
			public void onClick(View v) {
				selectImage(SELECT_LEFT);
			}
    };		
    private OnClickListener ButtonRight_click=new OnClickListener(){
		public void onClick(View v) {
			selectImage(SELECT_RIGHT);
		}
    };		
	
	/**
	 * The layout must be set before the findViewById lookups below, or they find nothing. Each
	 * button gets its listener, and showAll then fills the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		Button bSetWall = (Button)this.findViewById(R.id.buttonSetWallpaper);
		bSetWall.setOnClickListener(ButtonSetWall_click);
		
		Button bSettings = (Button)this.findViewById(R.id.buttonSaveSettings);
		bSettings.setOnClickListener(ButtonSaveSettings_click);

		Button bResetDefault = (Button)this.findViewById(R.id.buttonResetDefault);
		bResetDefault.setOnClickListener(ButtonResetDefault_click);
		
		ImageButton bVBackground = (ImageButton)this.findViewById(R.id.imageButtonVBackground);
		bVBackground.setOnClickListener(ButtonVBackground_click);
		
		ImageButton bHBackground = (ImageButton)this.findViewById(R.id.imageButtonHBackground);
		bHBackground.setOnClickListener(ButtonHBackground_click);
		
		ImageButton bFront = (ImageButton)this.findViewById(R.id.imageButtonFront);
		bFront.setOnClickListener(ButtonFront_click);
		
		ImageButton bBack = (ImageButton)this.findViewById(R.id.imageButtonBack);
		bBack.setOnClickListener(ButtonBack_click);

		ImageButton bTop = (ImageButton)this.findViewById(R.id.imageButtonTop);
		bTop.setOnClickListener(ButtonTop_click);
		
		ImageButton bBottom = (ImageButton)this.findViewById(R.id.imageButtonBottom);
		bBottom.setOnClickListener(ButtonBottom_click);

		ImageButton bLeft = (ImageButton)this.findViewById(R.id.imageButtonLeft);
		bLeft.setOnClickListener(ButtonLeft_click);

		ImageButton bRight = (ImageButton)this.findViewById(R.id.imageButtonRight);
		bRight.setOnClickListener(ButtonRight_click);
		
		showAll();
	}
	
	
	public void showAll()
	{
		// The screen size is refreshed before the backgrounds are scaled, and the settings are
		// loaded before any preview or control reads them.
		getDisplaySize();
		loadSettings();
		
		imgVBackground = (ImageView)this.findViewById(R.id.imageViewVBackground);
		imgHBackground = (ImageView)this.findViewById(R.id.imageViewHBackground);
		imgFront = (ImageView)this.findViewById(R.id.imageViewFront);
		imgBack = (ImageView)this.findViewById(R.id.imageViewBack);
		imgTop = (ImageView)this.findViewById(R.id.imageViewTop);
		imgBottom = (ImageView)this.findViewById(R.id.imageViewBottom);
		imgLeft = (ImageView)this.findViewById(R.id.imageViewLeft);
		imgRight = (ImageView)this.findViewById(R.id.imageViewRight);
		
		// The value "none" selects the bundled flowers drawable, and any other value is treated as
		// a file path and scaled like a fresh pick. An exception here, such as from a null path,
		// ends this block at that view and leaves later previews as they were, while the controls
		// below are still filled.
		try
		{
		if(!wSett.getVBackground().equalsIgnoreCase("none")) 
    	 imgVBackground.setImageBitmap(getScaledBitmap(wSett.getVBackground(),0));
		else  
			imgVBackground.setImageResource(R.drawable.vbackground_flowers);
		
		if(!wSett.getHBackground().equalsIgnoreCase("none")) 
		 imgHBackground.setImageBitmap(getScaledBitmap(wSett.getHBackground(),1));
		else 
			imgHBackground.setImageResource(R.drawable.hbackground_flowers);
		
		if(!wSett.getFront().equalsIgnoreCase("none")) 
    		imgFront.setImageBitmap(getScaledBitmap(wSett.getFront(),CUBE_SIZE,CUBE_SIZE));
		else 
			imgFront.setImageResource(R.drawable.front_flowers);
		
		if(!wSett.getBack().equalsIgnoreCase("none")) 
    		imgBack.setImageBitmap(getScaledBitmap(wSett.getBack(),CUBE_SIZE,CUBE_SIZE));
		else 
			imgBack.setImageResource(R.drawable.back_flowers);
		
		if(!wSett.getTop().equalsIgnoreCase("none")) 
    		imgTop.setImageBitmap(getScaledBitmap(wSett.getTop(),CUBE_SIZE,CUBE_SIZE));
		else 
			imgTop.setImageResource(R.drawable.top_flowers);
		
		if(!wSett.getBottom().equalsIgnoreCase("none")) 
    		imgBottom.setImageBitmap(getScaledBitmap(wSett.getBottom(),CUBE_SIZE,CUBE_SIZE));
		else 
			imgBottom.setImageResource(R.drawable.bottom_flowers);
		
		if(!wSett.getLeft().equalsIgnoreCase("none")) 
    		imgLeft.setImageBitmap(getScaledBitmap(wSett.getLeft(),CUBE_SIZE,CUBE_SIZE));
		else 
			imgLeft.setImageResource(R.drawable.left_flowers);

		if(!wSett.getRight().equalsIgnoreCase("none")) 
    		imgRight.setImageBitmap(getScaledBitmap(wSett.getRight(),CUBE_SIZE,CUBE_SIZE));
		else 
			imgRight.setImageResource(R.drawable.right_flowers);

		}catch(Exception ex){}
		
	    Spinner spinnerThemeName = (Spinner) findViewById(R.id.spinnerFlagTheme);
		SeekBar seekBarLight = (SeekBar)findViewById(R.id.seekBarLight);
		SeekBar seekBarSize = (SeekBar)findViewById(R.id.seekBarCubeSize);
		SeekBar seekBarSpeed = (SeekBar)findViewById(R.id.seekBarSpeed);
		SeekBar seekBarBorder = (SeekBar)findViewById(R.id.seekBarBorderSize);
		
        CheckBox checkBoxDefault = (CheckBox)findViewById(R.id.checkBoxDefault);
        CheckBox checkBoxBorder = (CheckBox)findViewById(R.id.checkBoxBorder);
        CheckBox checkBoxFlagTheme = (CheckBox)findViewById(R.id.checkBoxFlagTheme);
		
		// The spinner lists wSett's theme names and then selects the stored one. getPosition gives
		// -1 when that name is not in the list.
		ArrayAdapter<String> adapterThemes = new ArrayAdapter<String>(this,
	                android.R.layout.simple_spinner_item, wSett.getThemes());
		    	 adapterThemes.setDropDownViewResource(
	                android.R.layout.simple_spinner_dropdown_item);
		    	 spinnerThemeName.setAdapter(adapterThemes);
	        int pos = adapterThemes.getPosition(wSett.getThemeName());    
	        spinnerThemeName.setSelection(pos);	
	        
	        // Each flag checks its box only when it equals 1, matching the 1 or 0 that
	        // saveSettings writes.
	        if(wSett.getFlagDefault()==1) checkBoxDefault.setChecked(true);
	        else checkBoxDefault.setChecked(false);
	        
	        if(wSett.getFlagBorder()==1) checkBoxBorder.setChecked(true);
	        else checkBoxBorder.setChecked(false);
	        
	        if(wSett.getFlagTheme()==1) checkBoxFlagTheme.setChecked(true);
	        else checkBoxFlagTheme.setChecked(false);
	        
	        // Seek bar positions are restored from the raw stored values that saveSettings read
	        // from them.
	        seekBarLight.setProgress(wSett.getCubeLight());
	        seekBarSize.setProgress(wSett.getCubeSize());
	        seekBarSpeed.setProgress(wSett.getCubeSpeed());
	        seekBarBorder.setProgress(wSett.getBorderSize());
	        
	}

	/**
	 * Adds no menu items. Returning true still lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
