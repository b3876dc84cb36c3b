/*
 * Static helpers that put a fragment into the activity's mainFragment container. One adds it with
 * no back-stack entry; the other replaces the current fragment with a fade and records a
 * back-stack entry.
 */
package com.pelvatix.autodesktop.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;

public class FragmentHelper {
	/**
	 * Adds without replacing, so two calls put two fragments in the container. commit() throws if
	 * the activity's state is already saved.
	 */
	public static void attachFragment(BaseActivity context,Fragment fragment){
		   
		   context.getSupportFragmentManager().beginTransaction().add(R.id.mainFragment, fragment).commit();		
	   }
	   /**
	    * Pushes the replacement onto the back stack under a null name, so Back restores the
	    * replaced fragment.
	    */
	   public static void openNewFragment(BaseActivity context,Fragment fragment){
		   FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
           ft.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
           ft.replace(R.id.mainFragment, fragment);
           ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
           ft.addToBackStack(null);
           ft.commit();
	   }
}
