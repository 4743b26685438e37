// Stand-in for the blocks' runtime: the current form, its environment, and the calls that set
// component properties and run component methods and primitives.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import kawa.standard.Scheme;

public class runtime
{
  public static final runtime $instance = new runtime();
  /** Set by the companion (REPL) when it drives the current form. */
  public static Object $Stthis$Mnis$Mnthe$Mnrepl$St;
  public static Object $Stthis$Mnform$St;
  /** Closes the current screen. */
  public static final Procedure close$Mnscreen = new Procedure()
  {
    @Override
    public Object applyN(Object[] args)
    {
      ((Form)$Stthis$Mnform$St).finish();
      return Values.empty;
    }
  };
  private static boolean ready;

  /**
   * Sets the globals up once; later calls change nothing.
   */
  public void run()
  {
    if (!ready)
    {
      ready = true;
      $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    }
  }

  public static void setThisForm()
  {
    $Stthis$Mnform$St = Form.getActiveForm();
  }

  public static void initRuntime()
  {
    setThisForm();
  }

  public static void addToCurrentFormEnvironment(Symbol name, Object value)
  {
    ((Form)$Stthis$Mnform$St).addToFormEnvironment(name, value);
  }

  public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type)
  {
    return invoke(lookupComponent(component), property, new Object[] { coerce(value, type) });
  }

  public static Object callComponentMethod(Object component, Object method, LList args, LList types)
  {
    return invoke(lookupComponent(component), method, coerce(args, types));
  }

  public static Object callYailPrimitive(Object procedure, LList args, LList types, String name)
    throws Throwable
  {
    return ((Procedure)procedure).applyN(coerce(args, types));
  }

  /**
   * Creates the component in its container, sets the current form's field of that name, binds it
   * in the form's environment, then runs initThunk unless it is #f.
   */
  public static Object addComponentWithinRepl(Object containerName, Object componentType, Object componentName, Object initThunk)
  {
    Form form = (Form)$Stthis$Mnform$St;
    try
    {
      Object component = Invoke.make.apply2(componentType, lookupComponent(containerName));
      SlotSet.set$Mnfield$Ex.apply3(form, componentName, component);
      addToCurrentFormEnvironment((Symbol)componentName, component);
      if (initThunk != Boolean.FALSE)
      {
        Scheme.applyToArgs.apply1(initThunk);
      }
      return component;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  static Object lookupComponent(Object name)
  {
    Object component = ((Form)$Stthis$Mnform$St).lookupInFormEnvironment((Symbol)name);
    if (component == Boolean.FALSE)
    {
      throw new YailRuntimeError("Cannot find the component: " + name, "Component not found");
    }
    return component;
  }

  static Object invoke(Object component, Object name, Object[] args)
  {
    try
    {
      return ((Procedure)GetNamedPart.getNamedPart.apply2(component, name)).applyN(args);
    }
    catch (NoSuchMethodException e)
    {
      throw new YailRuntimeError("Cannot find the method " + name + " of " + component, "Invalid method");
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Coerces each argument to the type named beside it: text becomes a String.
   */
  static Object[] coerce(LList args, LList types)
  {
    Object[] values = args.toArray();
    Object[] typeNames = types.toArray();
    for (int i = 0; i < values.length; i++)
    {
      values[i] = coerce(values[i], typeNames[i]);
    }
    return values;
  }

  static Object coerce(Object value, Object type)
  {
    return value != null && "text".equals(type.toString()) ? value.toString() : value;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
