// Stand-in for the component runtime's screen: an activity that builds its components in $define()
// and raises its events through EventDispatcher.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import gnu.kawa.functions.GetNamedPart;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;

public abstract class Form extends Activity implements Component, HandlesEventDispatching
{
  private static Form activeForm;
  private String appName;
  /** Holds the form's components. */
  LinearLayout layout;

  public static Form getActiveForm()
  {
    return activeForm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    activeForm = this;
    this.layout = new LinearLayout(this);
    setContentView(this.layout);
    $define();
    EventDispatcher.dispatchEvent(this, "Initialize");
  }

  @Override
  public void onBackPressed()
  {
    if (!EventDispatcher.dispatchEvent(this, "BackPressed"))
    {
      super.onBackPressed();
    }
  }

  public abstract void $define();

  public abstract void addToFormEnvironment(Symbol name, Object object);

  public abstract Object lookupInFormEnvironment(Symbol name);

  public void Title(String title)
  {
    setTitle(title);
  }

  public void AppName(String appName)
  {
    this.appName = appName;
  }

  public String AppName()
  {
    return this.appName;
  }

  /**
   * Runs the component's Initialize method, when it has one.
   */
  public void callInitialize(Object component)
    throws Throwable
  {
    try
    {
      ((Procedure)GetNamedPart.getNamedPart.apply2(component, "Initialize")).apply0();
    }
    catch (NoSuchMethodException e)
    {
      // nothing to initialize
    }
  }

  public void PermissionDenied(Component component, String eventName, String permission)
  {
    if (!EventDispatcher.dispatchEvent(this, "PermissionDenied", component, eventName, permission))
    {
      // With no PermissionDenied handler this stub only logs, where the runtime's Form raises an
      // error event for the denied permission.
      Log.e(getClass().getSimpleName(), "Permission " + permission + " denied in " + eventName);
    }
  }
}
