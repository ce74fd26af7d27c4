/*
 * Shows a button layout whose pop button opens the sliding menu passed in at construction.
 */
package com.game.frame;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.base.GameMResource;
import com.game.slidingmenu.lib.GameSlidingMenu;

@SuppressLint("ValidFragment")
public class GameButtonFragment extends Fragment {
	
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	GameSlidingMenu slidingMenu;
	
	public GameButtonFragment(){
		
	}
	public GameButtonFragment(GameSlidingMenu slidingMenu){
		this.slidingMenu = slidingMenu;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(GameMResource.getIdByName(getActivity(), "layout", "game_layout_button"), null);
	}
	
	
	@Override
    public void onActivityCreated( Bundle savedInstanceState ) {
		
    	super.onActivityCreated( savedInstanceState );
    	// The button is looked up in the whole activity view tree, so this runs in
    	// onActivityCreated, once the inflated layout is attached, not in onCreateView.
    	getActivity().findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_btn_pop")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				slidingMenu.showMenu();
				
			}
		});
    }

}
