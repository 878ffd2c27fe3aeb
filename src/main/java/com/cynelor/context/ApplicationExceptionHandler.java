/*
 * Lazily creates one application-wide exception handler, whose concrete class is named by a
 * property and instantiated through ClassUtil.
 */
package com.cynelor.context;

import android.os.Handler;

import com.cynelor.util.ClassUtil;
import com.cynelor.util.PropertiesUtil;

public abstract class ApplicationExceptionHandler extends Handler implements Thread.UncaughtExceptionHandler {

  private static final String APPLICATION_EXCEPTION_HANDLER = "application.exception.handler";
  
  private static ApplicationExceptionHandler instance;
  
  protected ApplicationExceptionHandler() {}
  
  public static ApplicationExceptionHandler getInstance() {
    if(instance == null) {
      // The first call creates the instance and later calls return it; the property value must
      // name a subclass of this type or the cast fails.
      instance = (ApplicationExceptionHandler)ClassUtil.newInstance(PropertiesUtil.getProperty(APPLICATION_EXCEPTION_HANDLER));
    }
    return instance;
  }
  
  public abstract void handle(Throwable ex);
  
  public abstract void handle(Thread thread, Throwable thr);
  
}
