/*
 * Routes calls made through ModuleMethod objects back to their Games form, using each method's
 * selector number to pick the owner method to run. The matchN methods check the argument types a
 * selector needs, store the arguments in the CallContext and set pc to the argument count. The
 * applyN methods cast the arguments and call the owner, turning each ClassCastException into a
 * WrongType that names the procedure and the argument position. Selector numbers must agree with
 * those given in the Games constructor, and any selector not handled for an arity falls through to
 * ModuleBody.
 */
package io.zaldatec.hridoyrj692.Test;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

public class Games$frame
  extends ModuleBody
{
  /**
   * Form that every selector delegates to; the Games constructor sets it right after creating the
   * frame, before handing the frame to any ModuleMethod.
   */
  Games owner;

  @Override
  public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    // The catch passes any Throwable, checked or not, through rethrow unchanged, because the
    // apply4 signature declares no exceptions.
    try
    {
      // Four-argument selectors: 8 queues a component descriptor and 13 delivers an event to the
      // form.
      switch (method.selector)
      {
      case 8:
        this.owner.addToComponents(arg1, arg2, arg3, arg4);
        return Values.empty;
      case 13:
      {
        Component component;
        try
        {
          component = (Component)arg1;
        }
        catch (ClassCastException e)
        {
          // The WrongType carries the procedure name and the 1-based index of the bad argument, so
          // the error points at the exact argument.
          throw new WrongType(e, "dispatchEvent", 1, arg1);
        }
        String componentName;
        try
        {
          componentName = (String)arg2;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 2, arg2);
        }
        String eventName;
        try
        {
          eventName = (String)arg3;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 3, arg3);
        }
        Object[] args;
        try
        {
          args = (Object[])arg4;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 4, arg4);
        }
        // The Java boolean is boxed into the shared Boolean constants so the caller receives an
        // object result.
        return this.owner.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
      }
      default:
        // Any other selector is left to the ModuleBody implementation.
        return super.apply4(method, arg1, arg2, arg3, arg4);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public Object apply2(ModuleMethod method, Object arg1, Object arg2)
  {
    try
    {
      // Selectors 2, 3 and 6 need a Symbol first argument; 7, 9 and 14 take any values.
      switch (method.selector)
      {
      case 2:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol)arg1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "add-to-form-environment", 1, arg1);
        }
        this.owner.addToFormEnvironment(symbol, arg2);
        return Values.empty;
      }
      case 3:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol)arg1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "lookup-in-form-environment", 1, arg1);
        }
        // With two arguments the second is the value returned when the name is unbound; apply1
        // serves the same selector without one.
        return this.owner.lookupInFormEnvironment(symbol, arg2);
      }
      case 6:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol)arg1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "add-to-global-var-environment", 1, arg1);
        }
        this.owner.addToGlobalVarEnvironment(symbol, arg2);
        return Values.empty;
      }
      case 7:
        this.owner.addToEvents(arg1, arg2);
        return Values.empty;
      case 9:
        this.owner.addToGlobalVars(arg1, arg2);
        return Values.empty;
      case 14:
        return this.owner.lookupHandler(arg1, arg2);
      default:
        return super.apply2(method, arg1, arg2);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public int match2(ModuleMethod proc, Object value1, Object value2, CallContext context)
  {
    // Mirrors the type checks in apply2, so a call that apply2 would reject for a non-Symbol first
    // argument is refused here before any value is stored.
    switch (proc.selector)
    {
    case 2:
      if (!(value1 instanceof Symbol)) {
        // A negative code refuses the call; in match4 the code rises by one per argument position,
        // from -786431 for the first to -786428 for the fourth.
        return -786431;
      }
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      // pc holds the number of stored arguments, matching the applyN that serves this selector.
      context.pc = 2;return 0;
    case 3:
      if (!(value1 instanceof Symbol)) {
        return -786431;
      }
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 6:
      if (!(value1 instanceof Symbol)) {
        return -786431;
      }
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 7:
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 9:
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 14:
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    }
    return super.match2(proc, value1, value2, context);
  }

  @Override
  public int match4(ModuleMethod proc, Object value1, Object value2, Object value3, Object value4, CallContext context)
  {
    switch (proc.selector)
    {
    // add-to-components accepts any four values, since addToComponents only conses them into a
    // list.
    case 8:
      context.value1 = value1;
      context.value2 = value2;
      context.value3 = value3;
      context.value4 = value4;
      context.proc = proc;
      context.pc = 4;return 0;
    case 13:
      // The same types that apply4 casts to.
      if (!(value1 instanceof Component)) {
        return -786431;
      }
      context.value1 = value1;
      if (!(value2 instanceof String)) {
        return -786430;
      }
      context.value2 = value2;
      if (!(value3 instanceof String)) {
        return -786429;
      }
      context.value3 = value3;
      if (!(value4 instanceof Object[])) {
        return -786428;
      }
      context.value4 = value4;
      context.proc = proc;
      context.pc = 4;return 0;
    }
    return super.match4(proc, value1, value2, value3, value4, context);
  }

  @Override
  public int match0(ModuleMethod proc, CallContext context)
  {
    // Selectors 15 to 21 are the zero-argument thunks and procedures, so there is nothing to check
    // beyond the selector.
    switch (proc.selector)
    {
    case 15:
      context.proc = proc;
      context.pc = 0;return 0;
    case 16:
      context.proc = proc;
      context.pc = 0;return 0;
    case 17:
      context.proc = proc;
      context.pc = 0;return 0;
    case 18:
      context.proc = proc;
      context.pc = 0;return 0;
    case 19:
      context.proc = proc;
      context.pc = 0;return 0;
    case 20:
      context.proc = proc;
      context.pc = 0;return 0;
    case 21:
      context.proc = proc;
      context.pc = 0;return 0;
    }
    return super.match0(proc, context);
  }

  @Override
  public Object apply0(ModuleMethod method)
    throws Throwable
  {
    // No try block here because apply0 already declares Throwable. Selectors 15, 17, 20 and 21
    // call static Games methods, while 16, 18 and 19 need the owner instance.
    switch (method.selector)
    {
    case 15:
      return Games.nullValue();
    case 16:
      this.owner.$define();
      return Values.empty;
    case 17:
      return Games.setTitleProps();
    case 18:
      return this.owner.Games$Initialize();
    case 19:
      return this.owner.Games$BackPressed();
    case 20:
      return Games.setHomeUrlRepl();
    case 21:
      return Games.setHomeUrl();
    default:
      return super.apply0(method);
    }
  }

  @Override
  public Object apply1(ModuleMethod method, Object arg)
  {
    try
    {
      switch (method.selector)
      {
      case 1:
        this.owner.androidLogForm(arg);
        return Values.empty;
      case 3:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol)arg;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "lookup-in-form-environment", 1, arg);
        }
        // With one argument the lookup uses the owner's overload, which returns Boolean.FALSE for
        // an unbound name.
        return this.owner.lookupInFormEnvironment(symbol);
      }
      case 5:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol)arg;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "is-bound-in-form-environment", 1, arg);
        }
        return this.owner.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
      }
      case 10:
        this.owner.addToFormDoAfterCreation(arg);
        return Values.empty;
      case 11:
        this.owner.sendError(arg);
        return Values.empty;
      case 12:
        this.owner.processException(arg);
        return Values.empty;
      default:
        return super.apply1(method, arg);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public int match1(ModuleMethod proc, Object value1, CallContext context)
  {
    // Only selectors 3 and 5 type-check their argument, matching the casts in apply1.
    switch (proc.selector)
    {
    case 1:
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 3:
      if (!(value1 instanceof Symbol)) {
        return -786431;
      }
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 5:
      if (!(value1 instanceof Symbol)) {
        return -786431;
      }
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 10:
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 11:
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    // Single-argument selectors other than 3 and 5 accept any value.
    case 12:
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    }
    return super.match1(proc, value1, context);
  }

  /**
   * Throws the given Throwable unwrapped by casting it to a type variable that Java's
   * checked-exception rules do not enforce; the RuntimeException return type only lets callers
   * write throw rethrow(t) so the path ends there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
