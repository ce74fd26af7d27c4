/*
 * Builds a sliding-menu screen whose behind view holds the main tab fragment, and owns the
 * LocalActivityManager that fragment uses to run its tab pages as embedded activities. onCreate
 * creates and dispatches the manager, styles the menu from resources looked up by name at runtime,
 * and installs the fragment. onDestroy removes the hosted activities before the activity itself is
 * destroyed.
 */
package com.game.base;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.game.frame.GameMainFragment;
import com.game.slidingmenu.lib.GameSlidingFragmentActivity;
import com.game.slidingmenu.lib.GameSlidingMenu;

public class GameBaseActivity extends GameSlidingFragmentActivity {

	/**
	 * Created in onCreate and handed to the fragment; it must live as long as this activity,
	 * because the tab pages run inside it.
	 */
	private LocalActivityManager mLocalActivityManager;
	private GameMainFragment mainFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The false argument turns off single mode, so several hosted activities can be alive at
		// once, one per tab.
		mLocalActivityManager = new LocalActivityManager(this, false);
		try {
			// failures while restoring the saved state are ignored
			mLocalActivityManager.dispatchCreate(savedInstanceState);
		} catch (Exception e) {
		}
		
		
		setBehindContentView(GameMResource.getIdByName(
				getApplication(), "layout", "game_menu_frame"));
		GameSlidingMenu menu = getSlidingMenu();
        menu.setShadowWidthRes(GameMResource.getIdByName(getApplication(), "dimen", "shadow_width") );
        menu.setShadowDrawable( GameMResource.getIdByName(getApplication(), "drawable", "game_shadowright") );
        menu.setBehindOffsetRes( GameMResource.getIdByName(getApplication(), "dimen", "slidingmenu_offset") );
        menu.setFadeDegree(0);
        menu.setTouchModeAbove(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets the menu so it can react to open and close, and the manager so its
        // TabHost can start page activities.
        mainFragment = new GameMainFragment( menu,mLocalActivityManager) ;
        transaction.replace(GameMResource.getIdByName(getApplication(), "id", "menu_frame"), mainFragment );
        transaction.commit();
	}
	
	/**
	 * Null until onCreate has run.
	 */
	public GameMainFragment getMainFragment(){
		return mainFragment;
	}

	  @Override
	    public boolean onOptionsItemSelected( MenuItem item )
	    {
	        item.getItemId();
	        return super.onOptionsItemSelected( item );
	    }


	    @Override
	    public boolean onCreateOptionsMenu( Menu menu )
	    {
	        return true;
	    }

	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	      
	    }
	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	      
	    }
	    
	    @Override
	    public void onDetachedFromWindow() {
	        super.onDetachedFromWindow();
	       
	    }
	    @Override
	    public void onAttachFragment(Fragment fragment) {
	        super.onAttachFragment(fragment);
	  
	    }
	    
	    
	    @Override
	    protected void onDestroy() {
	    	// The null check covers the case where onCreate never reached the line that creates
	    	// the manager; isFinishing tells hosted activities whether the parent is going away
	    	// for good.
	    	if (mLocalActivityManager != null) {
				mLocalActivityManager.removeAllActivities();
				mLocalActivityManager.dispatchDestroy(isFinishing());
			}
	        super.onDestroy();
	    }
	
}
