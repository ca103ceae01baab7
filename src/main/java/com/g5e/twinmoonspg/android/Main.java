/*
 * Subclass of ActivityG5KD whose constructor passes each new instance to NativeInterface.init.
 */
package com.g5e.twinmoonspg.android;

import com.cachies.ggs.NativeInterface;
import com.cateia.xpromo.ActivityG5KD;

public class Main extends ActivityG5KD {
	
	public Main() {
		super();
		
		NativeInterface.init(this);
	}
	
}
