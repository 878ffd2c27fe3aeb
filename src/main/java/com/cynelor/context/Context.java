/*
 * Application-wide singleton that stores the current Android context in a map under one fixed key.
 */
package com.cynelor.context;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Context {
  private static final String CONTEXT = "Context";
  

  private static Context instance = new Context();
  
  private Map values = new HashMap();
  
  private Context() {}

  public static Context getInstance() {
    return instance;
  }
  
  public Activity getCurrentActivity(){
	  // Returns null if nothing was set, and the cast fails if the stored context is not an
	  // Activity.
	  return (Activity)this.getCurrentContext();
  }
  
  public android.content.Context getCurrentContext() {
    return (android.content.Context)values.get(CONTEXT);
  }

  public void setCurrentContext(android.content.Context context) {
	    values.put(CONTEXT,context);
	  }
}
