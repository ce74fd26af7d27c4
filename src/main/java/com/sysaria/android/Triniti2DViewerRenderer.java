/*
 * Connects GL surface callbacks to the native viewer. Surface creation waits two seconds, raises
 * game event "100" and initializes the native side. Size changes resize it and reset a
 * full-surface viewport, and each frame flushes queued touches before rendering. Touches arrive
 * from another thread through queueTouch into a fixed ten-slot buffer guarded by a lock on
 * touchEvents. The initialized flag, set only after native init, gates touches, pause and resume,
 * and private helpers copy or unzip bundled assets into app storage.
 */
package com.sysaria.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class Triniti2DViewerRenderer implements GameSurfaceView.GLSurfaceListener {
    Context context = null;
    int viewWidth = 480;
    int viewHeight = 320;
    int viewportX = 0;
    int viewportY = 0;
    int touchOriginY = 0;
    int viewportWidth = 0;
    int viewportHeight = 0;
    Boolean paused = false;
    Boolean initialized = false;
    /**
     * Ten preallocated slots, reused each frame: left, top, right and bottom carry the id, action,
     * x and y.
     */
    public Bounds[] touchEvents;
    public int touchCount = 0;
    
	public Triniti2DViewerRenderer(Context context) {
		this.context = context;	
		touchEvents = new Bounds[10];		
		for (int i = 0; i < touchEvents.length; i++) {
			Bounds bb = new Bounds(); 
			touchEvents[i] = bb;
		}
		touchCount = 0;
	}		
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		try {
			// Waits two seconds on the GL thread before the game is notified and the native side
			// is initialized.
			Thread.sleep(2000);	
		}
		catch(Exception exception){
			exception.printStackTrace();
		}
		Triniti2DActivity.notifyEvent("100", "");
		
	    T2DViewerInit();				
	    
	    // Set last, so touches and pause calls are ignored until native init has finished.
	    initialized = true;
	}
	
	
	public void setPath(String file,String path){
		T2DViewerSetPath(file,path,context.getAssets());
	}
	
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {				
	    viewWidth = width;
	    viewHeight = height;
	    
	    T2DMViewerResize(width, height);
	    
        // The viewport always covers the whole surface, and queueTouch scales touches against
        // these values.
        viewportX = 0;
        viewportY = 0;
        touchOriginY = 0;
        viewportHeight = height;
        viewportWidth = width;
        gl.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);

	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
        synchronized (touchEvents) {
        	for (int i = 0; i < touchCount; i++) {
        		T2DViewerTouch(
                    touchEvents[i].left, 
                    touchEvents[i].top, 
                    touchEvents[i].right,
                    touchEvents[i].bottom);
        	}
        	// Reset inside the lock, so a touch cannot be queued between the flush and the reset
        	// and then lost.
        	touchCount = 0;        
        }
		
		T2DViewerRender();		
	}
	
	public void destroy() {
		T2DViewerDone();
	}

    public void queueTouch(int id, int action, int x, int y) {
        // Touches that arrive before the surface is initialized are dropped, not queued.
        if (!initialized) 
            return;
        
        // The native side uses action codes 1 and 2 the other way round
        if (action == 2) {
            action = 1;        
        } else if (action == 1) {
            action = 2;        
        }
                
        // Scale the touch point to the 480x320 game space
        x = (int) (((float) (x - viewportX) / (float) viewportWidth) * 480);
        y = (int) (((float) (y - touchOriginY) / (float) viewportHeight) * 320);
                
        synchronized (touchEvents) {
        	// Once all ten slots are filled before a frame drains them, further touches are
        	// dropped.
        	if (touchCount < touchEvents.length) {
                touchEvents[touchCount].left = id;
                touchEvents[touchCount].top = action;
                touchEvents[touchCount].right = x;
                touchEvents[touchCount].bottom = y;
                touchCount++;
        	}
        }
    }
    
    public void pause() {
        if (initialized) {
            T2DViewerPause();
            paused = true;
        }                
    }
    
    public void resume() {
        // Requiring paused keeps a second resume, or one before any pause, from reaching the
        // native side.
        if (initialized && paused) {
            T2DViewerResume();
            paused = false;
        }                
    }
    
    


	
	/**
	 * Unzips a zip file stored in assets into desStorage, creating folders for directory entries
	 * and parent folders for files. An entry that fails is skipped and the rest continue, while a
	 * failure to open the asset ends the whole extraction.
	 */
	private void extractZipAssets(String desStorage,String entryName,Context context)
	{		
		try {
			Resources resources = context.getResources();
			AssetManager am = resources.getAssets();
			InputStream is = am.open(entryName);
			ZipInputStream  zis = new ZipInputStream(is);
			ZipEntry entry;
			while((entry = zis.getNextEntry()) != null){
				String zipEntryName = entry.getName();
					try {
						if (entry.isDirectory()) {
							File folder = new File(desStorage + File.separator+zipEntryName);
							
							if (!folder.exists()) {
								folder.mkdirs();
							}
							continue;
						}

						File zipEntryFile = new File(desStorage + File.separator
								+ zipEntryName);
						if(!zipEntryFile.exists()){
						zipEntryFile.getParentFile().mkdirs();
						zipEntryFile.createNewFile();
						}
						FileOutputStream out = new FileOutputStream(zipEntryFile);
						int b;
						// Copies one byte per read call until the current entry ends.
						while ((b = zis.read()) != -1){
							out.write(b);
						}
						out.close();						
					} catch (Exception e) {
						continue;
					}					
			}
			zis.close();
			is.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Recursive: an asset path that lists no children is copied as a file; otherwise a matching
	 * directory is made under /data/data/<package>/ and each child is handled the same way. An
	 * empty asset directory also lists nothing, so it too reaches copyAssetFile.
	 */
	private void copyAssetTree(String name,Context context) {

		AssetManager assetManager = context.getAssets();		
		try {
			
			String[] files = assetManager.list(name);
			
			if (files.length == 0) {
				copyAssetFile(name,context);
			} else {
				String path = "/data/data/" + context.getPackageName()
						+ "/" + name;
				
				File dir = new File(path);
				if (!dir.exists())
					dir.mkdir();
				for (int i = 0; i < files.length; i++)
					copyAssetTree(name + "/" + files[i],context);
			}
		} catch (IOException e) {
		
		}
	}
	
	
    @SuppressLint("SdCardPath")
	private void copyAssetFile(String name, Context context) {
		AssetManager assetManager = context.getAssets();
		
		InputStream in;
		try {
			in = assetManager.open(name);
			
	        String path = "/data/data/" + context.getPackageName() + "/" + name;
	        OutputStream out = new FileOutputStream(path);
	
	        byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}

			in.close();
			out.flush();
			out.close();
		}
        catch (Exception exception){
        }
	}
	
    
    
	private static native void T2DViewerInit(); 
	private static native void T2DViewerPause(); 
	private static native void T2DViewerResume();
	private static native void T2DViewerRender();
	private static native void T2DMViewerResize(int width, int height); 
	private static native void T2DViewerDone();
	private static native void T2DViewerTouch(int id, int action, int x, int y);
	private static native void T2DViewerSetPath(String file,String path,AssetManager manager); 
}
