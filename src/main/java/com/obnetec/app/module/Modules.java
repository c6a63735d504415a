package com.obnetec.app.module;

import android.util.Log;

import com.obnetec.app.ObnetecApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the array of Dagger module instances for the object graph, always starting with an
 * ObnetecModule for the given application.
 */
public class Modules {

	public static final String TAG = "Modules";
	
	private Modules() {
	}

	/**
	 * When non-null, these modules are appended after ObnetecModule by list(app); null means only
	 * ObnetecModule is used.
	 */
	public static List<Object> _testModules = null;
	
	public static Object[] list(ObnetecApplication app) {
		List<Object> modules = new ArrayList<Object>();
		modules.add(new ObnetecModule(app));
		if (_testModules == null)
		{
			Log.d(TAG, "No test modules");
		}
		else {
			Log.d(TAG, "Test modules found");
		}
		
		if(_testModules != null){
			modules.addAll(_testModules);
		}
		return modules.toArray();
	}

	/**
	 * _modules must be non-null; its entries follow ObnetecModule in the order given.
	 */
	public static Object[] list(ObnetecApplication app, List<Object> _modules) {
		List<Object> modules = new ArrayList<Object>();
		modules.add(new ObnetecModule(app));
		modules.addAll(_modules);
		return modules.toArray(new Object[modules.size()]);
	}
	
}
