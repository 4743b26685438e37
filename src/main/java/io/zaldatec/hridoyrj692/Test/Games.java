/*
 * Defines an App Inventor screen holding one WebViewer, built in two phases. run(CallContext)
 * describes the screen's properties, event handlers and components: in REPL mode it applies each
 * one to the live form at once, and otherwise it queues them on list fields. $define then runs
 * run, registers the queued events, creates global variables, forces deferred property promises,
 * constructs the components, runs their init thunks and calls their Initialize. Events come back
 * through dispatchEvent, which looks the handler up in formEnvironment. Games$frame routes
 * ModuleMethod calls, numbered by the selectors set in the constructor, to these methods.
 */
package io.zaldatec.hridoyrj692.Test;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

public class Games extends Form implements Runnable
{
  /**
   * Cleared by run and set to this in $define once run has finished or failed, before the queued
   * work is replayed.
   */
  public static Games Games;
  /**
   * Static, yet assigned in each constructor, so they stay null until a Games has been built; run
   * passes them on, so construction must come first.
   */
  static ModuleMethod nullValueThunk = null;
  static ModuleMethod setTitleThunk = null;
  static ModuleMethod setHomeUrlReplThunk = null;
  static ModuleMethod setHomeUrlThunk = null;
  static final SimpleSymbol lookupHandlerSymbol;
  static final SimpleSymbol dispatchEventSymbol;
  static final SimpleSymbol sendErrorSymbol;
  static final SimpleSymbol addToFormDoAfterCreationSymbol;
  static final SimpleSymbol addToGlobalVarsSymbol;
  static final SimpleSymbol addToComponentsSymbol;
  static final SimpleSymbol addToEventsSymbol;
  static final SimpleSymbol addToGlobalVarEnvironmentSymbol;
  static final SimpleSymbol isBoundInFormEnvironmentSymbol;
  static final SimpleSymbol lookupInFormEnvironmentSymbol;
  static final SimpleSymbol addToFormEnvironmentSymbol;
  static final SimpleSymbol androidLogFormSymbol;
  static final FString webViewerClassName;
  static final SimpleSymbol homeUrlSymbol;
  static final FString replWebViewerClassName;
  static final SimpleSymbol backPressedSymbol;
  static final SimpleSymbol gamesBackPressedSymbol;
  static final SimpleSymbol initializeSymbol;
  static final SimpleSymbol gamesInitializeSymbol;
  static final SimpleSymbol textSymbol;
  static final PairWithPosition callLocation;
  static final SimpleSymbol goToUrlSymbol;
  static final SimpleSymbol webViewer1Symbol;
  static final SimpleSymbol titleSymbol;
  static final SimpleSymbol appNameSymbol;
  static final SimpleSymbol nullValueSymbol;
  static final SimpleSymbol getMessageSymbol;
  static final SimpleSymbol gamesSymbol;

  /**
   * All symbols and class-name strings are built once at class load; any failure is rethrown
   * unchanged through rethrow.
   */
  static
  {
    try
    {
      lookupHandlerSymbol = ((SimpleSymbol)new SimpleSymbol("lookup-handler").readResolve());
      dispatchEventSymbol = ((SimpleSymbol)new SimpleSymbol("dispatchEvent").readResolve());
      sendErrorSymbol = ((SimpleSymbol)new SimpleSymbol("send-error").readResolve());
      addToFormDoAfterCreationSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-form-do-after-creation").readResolve());
      addToGlobalVarsSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-global-vars").readResolve());
      addToComponentsSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-components").readResolve());
      addToEventsSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-events").readResolve());
      addToGlobalVarEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-global-var-environment").readResolve());
      isBoundInFormEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("is-bound-in-form-environment").readResolve());
      lookupInFormEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("lookup-in-form-environment").readResolve());
      addToFormEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-form-environment").readResolve());
      androidLogFormSymbol = ((SimpleSymbol)new SimpleSymbol("android-log-form").readResolve());
      // The queued path uses this class name; replWebViewerClassName holds the same text for the
      // REPL path.
      webViewerClassName = new FString("com.google.appinventor.components.runtime.WebViewer");
      homeUrlSymbol = ((SimpleSymbol)new SimpleSymbol("HomeUrl").readResolve());
      replWebViewerClassName = new FString("com.google.appinventor.components.runtime.WebViewer");
      backPressedSymbol = ((SimpleSymbol)new SimpleSymbol("BackPressed").readResolve());
      gamesBackPressedSymbol = ((SimpleSymbol)new SimpleSymbol("Games$BackPressed").readResolve());
      initializeSymbol = ((SimpleSymbol)new SimpleSymbol("Initialize").readResolve());
      gamesInitializeSymbol = ((SimpleSymbol)new SimpleSymbol("Games$Initialize").readResolve());
      textSymbol = ((SimpleSymbol)new SimpleSymbol("text").readResolve());
      callLocation = PairWithPosition.make(textSymbol, LList.Empty, "/tmp/1551777693825_0.440736727717988-0/youngandroidproject/../src/io/zaldatec/sampleuser/Test/Games.yail", 61628);
      goToUrlSymbol = ((SimpleSymbol)new SimpleSymbol("GoToUrl").readResolve());
      webViewer1Symbol = ((SimpleSymbol)new SimpleSymbol("Web_Viewer1").readResolve());
      titleSymbol = ((SimpleSymbol)new SimpleSymbol("Title").readResolve());
      appNameSymbol = ((SimpleSymbol)new SimpleSymbol("AppName").readResolve());
      nullValueSymbol = ((SimpleSymbol)new SimpleSymbol("*the-null-value*").readResolve());
      getMessageSymbol = ((SimpleSymbol)new SimpleSymbol("getMessage").readResolve());
      gamesSymbol = ((SimpleSymbol)new SimpleSymbol("Games").readResolve());
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public Boolean debugForm;
  public WebViewer Web_Viewer1;
  /**
   * These four lists grow by consing, so the newest entry is first; $define reverses the
   * global-variable, after-creation and component lists to restore the order in which run queued
   * them.
   */
  public LList componentsToCreate;
  public LList eventsToRegister;
  public LList formDoAfterCreation;
  /**
   * Maps symbols to the form, its components and its event handlers; run creates it, so lookups
   * through isBoundInFormEnvironment depend on run having run.
   */
  public Environment formEnvironment;
  public Symbol formNameSymbol;
  public Environment globalVarEnvironment;
  public LList globalVarsToCreate;
  /**
   * ModuleMethods bound to this form's Games$frame; each selector number set in the constructor
   * must match a case there.
   */
  public final ModuleMethod androidLogFormProc;
  public final ModuleMethod addToFormEnvironmentProc;
  public final ModuleMethod lookupInFormEnvironmentProc;
  public final ModuleMethod isBoundInFormEnvironmentProc;
  public final ModuleMethod addToGlobalVarEnvironmentProc;
  public final ModuleMethod addToEventsProc;
  public final ModuleMethod addToComponentsProc;
  public final ModuleMethod addToGlobalVarsProc;
  public final ModuleMethod addToFormDoAfterCreationProc;
  public final ModuleMethod sendErrorProc;
  public final ModuleMethod processExceptionProc;
  public final ModuleMethod dispatchEventProc;
  public final ModuleMethod lookupHandlerProc;
  public final ModuleMethod defineProc;
  public final ModuleMethod initializeProc;
  public final ModuleMethod backPressedProc;

  public final void run(CallContext context)
  {
    // run() installs VoidConsumer before calling this, so the property results written to it here
    // are discarded on that path.
    Consumer result = context.consumer;
    runtime.$instance.run();
    this.debugForm = Boolean.FALSE;
    // The form environment is named after the symbol Games, and the global one gets the name
    // Games-global-vars by string appending.
    this.formEnvironment = Environment.make(misc.symbol$To$String(gamesSymbol));
    Object[] nameParts = new Object[2];
    nameParts[0] = misc.symbol$To$String(gamesSymbol);
    nameParts[1] = "-global-vars";
    FString globalVarsName = strings.stringAppend(nameParts);
    this.globalVarEnvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
    Games = null;
    this.formNameSymbol = gamesSymbol;
    // Resetting the queues lets a repeated run start from empty lists instead of adding to earlier
    // entries.
    this.eventsToRegister = LList.Empty;
    this.componentsToCreate = LList.Empty;
    this.globalVarsToCreate = LList.Empty;
    this.formDoAfterCreation = LList.Empty;
    runtime.$instance.run();
    // When the runtime's REPL flag is anything other than Boolean.FALSE each item is applied to
    // the live form at once; otherwise it is queued for $define to replay.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE)
    {
      runtime.setAndCoerceProperty$Ex(gamesSymbol, appNameSymbol, "Test", textSymbol);
      Values.writeValues(runtime.setAndCoerceProperty$Ex(gamesSymbol, titleSymbol, "Games", textSymbol), result);
    }
    else
    {
      // The Promise wraps selector 17, setTitleProps, and $define forces it only after the global
      // variables exist.
      addToFormDoAfterCreation(new Promise(setTitleThunk));
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE)
    {
      // The handler is bound under Games$Initialize, the name lookupHandler must rebuild from the
      // component name Games and the event name Initialize.
      runtime.addToCurrentFormEnvironment(gamesInitializeSymbol, initializeProc);
    }
    else
    {
      addToFormEnvironment(gamesInitializeSymbol, initializeProc);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE)
    {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Games", "Initialize");
    }
    else
    {
      // Queues the pair (Games . Initialize), which $define registers with EventDispatcher after
      // run returns.
      addToEvents(gamesSymbol, initializeSymbol);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE)
    {
      runtime.addToCurrentFormEnvironment(gamesBackPressedSymbol, backPressedProc);
    }
    else
    {
      addToFormEnvironment(gamesBackPressedSymbol, backPressedProc);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE)
    {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Games", "BackPressed");
    }
    else
    {
      addToEvents(gamesSymbol, backPressedSymbol);
    }
    // The field gets its object only when $define sets it reflectively by the component name
    // Web_Viewer1.
    this.Web_Viewer1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(gamesSymbol, replWebViewerClassName, webViewer1Symbol, setHomeUrlReplThunk), result);
    } else {
      // The descriptor is (Games, WebViewer class name, Web_Viewer1, setHomeUrlThunk); the thunk
      // sets HomeUrl after every component has been constructed.
      addToComponents(gamesSymbol, webViewerClassName, webViewer1Symbol, setHomeUrlThunk);
    }
    runtime.initRuntime();
  }

  /**
   * Deferred form of the REPL branch in run: sets AppName, then Title, and returns the result of
   * setting Title.
   */
  static Object setTitleProps()
  {
    runtime.setAndCoerceProperty$Ex(gamesSymbol, appNameSymbol, "Test", textSymbol);
    return runtime.setAndCoerceProperty$Ex(gamesSymbol, titleSymbol, "Games", textSymbol);
  }

  /**
   * Initialize handler: makes this the current form, then calls GoToUrl on Web_Viewer1 with a
   * one-element argument list holding the URL.
   */
  public Object Games$Initialize()
  {
    runtime.setThisForm();
    return runtime.callComponentMethod(webViewer1Symbol, goToUrlSymbol,
      LList.list1("https://games.poki.com/458768/motox3mxmas?tag=pg-v0.34.1&site_id=3&categories=1,9,51,136,260,738,929,951,952,1126"), callLocation);
  }

  /**
   * BackPressed handler: closes the screen through the close-screen primitive with empty argument
   * and type lists.
   */
  public Object Games$BackPressed()
    throws Throwable
  {
    runtime.setThisForm();
    return runtime.callYailPrimitive(runtime.close$Mnscreen,
      LList.Empty, LList.Empty, "close screen");
  }

  /**
   * Selector 20, used on the REPL path; its body is the same as setHomeUrl, the queued path's
   * thunk at selector 21.
   */
  static Object setHomeUrlRepl()
  {
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, homeUrlSymbol, "https://games.poki.com/458768/motox3mxmas?tag=pg-v0.34.1&site_id=3&categories=1,9,51,136,260,738,929,951,952,1126", textSymbol);
  }

  static Object setHomeUrl()
  {
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, homeUrlSymbol, "https://games.poki.com/458768/motox3mxmas?tag=pg-v0.34.1&site_id=3&categories=1,9,51,136,260,738,929,951,952,1126", textSymbol);
  }

  /**
   * Empty body, so every message passed here is dropped, though callers still build the formatted
   * text.
   */
  public void androidLogForm(Object message) {}

  public void addToFormEnvironment(Symbol name, Object object)
  {
    Object[] formatArgs = new Object[4];
    formatArgs[0] = "Adding ~A to env ~A with value ~A";
    formatArgs[1] = name;
    formatArgs[2] = this.formEnvironment;
    formatArgs[3] = object;
    // Each ~A directive prints its value in display form, for example the symbol name and the
    // bound object.
    androidLogForm(Format.formatToString(0, formatArgs));
    this.formEnvironment.put(name, object);
  }

  /**
   * A name bound to a value equal to defaultValue can't be told apart from an unbound name by the
   * result alone.
   */
  public Object lookupInFormEnvironment(Symbol name, Object defaultValue)
  {
    // only consult the environment when it exists
    if (this.formEnvironment != null && this.formEnvironment.isBound(name)) {
      return this.formEnvironment.get(name);
    }
    return defaultValue;
  }

  public boolean isBoundInFormEnvironment(Symbol name)
  {
    return this.formEnvironment.isBound(name);
  }

  public void addToGlobalVarEnvironment(Symbol name, Object object)
  {
    Object[] formatArgs = new Object[4];
    formatArgs[0] = "Adding ~A to env ~A with value ~A";
    formatArgs[1] = name;
    formatArgs[2] = this.globalVarEnvironment;
    formatArgs[3] = object;
    androidLogForm(Format.formatToString(0, formatArgs));
    this.globalVarEnvironment.put(name, object);
  }

  /**
   * Stores a dotted pair (component . event); $define reads it back with car and cdr.
   */
  public void addToEvents(Object componentName, Object eventName)
  {
    this.eventsToRegister = lists.cons(lists.cons(componentName, eventName), this.eventsToRegister);
  }

  public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk)
  {
    // The order container, type, name, thunk must match the car, cadr, caddr and cadddr reads in
    // $define.
    this.componentsToCreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk), this.componentsToCreate);
  }

  public void addToGlobalVars(Object var, Object valThunk)
  {
    // Stores a two-element list (var thunk), read back with car and cadr when the variable is
    // created.
    this.globalVarsToCreate = lists.cons(LList.list2(var, valThunk), this.globalVarsToCreate);
  }

  public void addToFormDoAfterCreation(Object thunk)
  {
    this.formDoAfterCreation = lists.cons(thunk, this.formDoAfterCreation);
  }

  public void sendError(Object error)
  {
    // Passes the error's string form, or null for a null error.
    RetValManager.sendError(error == null ? null : error.toString());
  }

  public void processException(Object ex)
  {
    try
    {
      // Fetches the getMessage member of the exception as a named part and applies it with no
      // arguments to get the message.
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol));
      // The alert title is the YailRuntimeError's error type, or Runtime Error for any other
      // exception.
      RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError)ex).getErrorType() : "Runtime Error", "End Application");
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Delivers an event only when the name is bound in the form environment to the very object that
   * fired. For an unbound name it unregisters the event and returns false; for a name bound to
   * another object it returns false and keeps the registration. Any handler failure is reported
   * and gives false.
   */
  @Override
  public boolean dispatchEvent(Component componentObject, String registeredComponentName, String eventName, Object[] args)
  {
    SimpleSymbol registeredComponentSymbol = misc.string$To$Symbol(registeredComponentName);
    boolean handled;
    if (isBoundInFormEnvironment(registeredComponentSymbol))
    {
      // Identity comparison: the object bound under the name must be the same instance as the
      // component that raised the event.
      if (lookupInFormEnvironment(registeredComponentSymbol) == componentObject)
      {
        Object handler = lookupHandler(registeredComponentName, eventName);
        try
        {
          // The handler is applied to the event arguments as a list starting from index 0.
          Scheme.apply.apply2(handler, LList.makeList(args, 0));
          handled = true;
        }
        catch (PermissionException exception)
        {
          exception.printStackTrace();
          // A PermissionException from a PermissionNeeded event on the form itself goes to
          // processException; any other one goes to PermissionDenied with the permission named in
          // the exception.
          if (this == componentObject && IsEqual.apply(eventName, "PermissionNeeded"))
          {
            processException(exception);
          }
          else
          {
            PermissionDenied(componentObject, eventName, exception.getPermissionNeeded());
          }
          handled = false;
        }
        catch (Throwable exception)
        {
          androidLogForm(exception.getMessage());
          exception.printStackTrace();
          processException(exception);
          handled = false;
        }
      }
      else
      {
        handled = false;
      }
    }
    else
    {
      EventDispatcher.unregisterEventForDelegation(this, registeredComponentName, eventName);
      handled = false;
    }
    return handled;
  }

  public Object lookupHandler(Object componentName, Object eventName)
  {
    // Builds the full event name with EventDispatcher.makeFullEventName and looks it up; an absent
    // handler yields Boolean.FALSE.
    return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
  }

  @Override
  public void $define()
  {
    try
    {
      Language.setDefaults(Scheme.getInstance());
      try
      {
        // An Exception from run is logged and shown, but setup goes on with whatever run queued
        // before it failed.
        run();
      }
      catch (Exception exception)
      {
        androidLogForm(exception.getMessage());
        processException(exception);
      }
      Games = this;
      // Binds the form under Games so that component creation below finds it as the container for
      // Web_Viewer1.
      addToFormEnvironment(gamesSymbol, this);
      Pair eventPair;
      // Events are registered in list order, newest first, since this list alone is not reversed.
      for (Object rest = this.eventsToRegister; rest != LList.Empty; rest = eventPair.getCdr())
      {
        try
        {
          eventPair = (Pair)rest;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "arg0", -2, rest);
        }
        Object eventInfo = eventPair.getCar();
        Object componentName = lists.car.apply1(eventInfo);
        Object eventName = lists.cdr.apply1(eventInfo);
        EventDispatcher.registerEventForDelegation(this,
          componentName == null ? null : componentName.toString(),
          eventName == null ? null : eventName.toString());
      }
      try
      {
        // Added last, this entry is at the head of the list, so after the reverse the null-value
        // global is created after every global run queued.
        addToGlobalVars(nullValueSymbol, nullValueThunk);
        Pair varPair;
        for (Object rest = lists.reverse(this.globalVarsToCreate); rest != LList.Empty; rest = varPair.getCdr())
        {
          try
          {
            varPair = (Pair)rest;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object varVal = varPair.getCar();
          Object var = lists.car.apply1(varVal);
          Object valThunk = lists.cadr.apply1(varVal);
          Symbol varSymbol;
          try
          {
            varSymbol = (Symbol)var;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "add-to-global-var-environment", 0, var);
          }
          // Each value thunk is called now and its result is stored in the global environment.
          addToGlobalVarEnvironment(varSymbol, Scheme.applyToArgs.apply1(valThunk));
        }
        Pair thunkPair;
        for (Object rest = lists.reverse(this.formDoAfterCreation); rest != LList.Empty; rest = thunkPair.getCdr())
        {
          try
          {
            thunkPair = (Pair)rest;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "arg0", -2, rest);
          }
          // Forcing runs each deferred thunk, such as the setTitleProps promise that sets AppName
          // and Title.
          misc.force(thunkPair.getCar());
        }
        // each descriptor is (container type name init-thunk)
        LList componentDescriptors = lists.reverse(this.componentsToCreate);
        Pair createPair;
        for (Object rest = componentDescriptors; rest != LList.Empty; rest = createPair.getCdr())
        {
          try
          {
            createPair = (Pair)rest;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object componentInfo = createPair.getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          Object componentType = lists.cadr.apply1(componentInfo);
          Object containerName = lists.car.apply1(componentInfo);
          Symbol containerSymbol;
          try
          {
            containerSymbol = (Symbol)containerName;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "lookup-in-form-environment", 0, containerName);
          }
          // The container must already be bound, so it has to be the form or a component queued
          // earlier; an unbound name yields Boolean.FALSE.
          Object componentContainer = lookupInFormEnvironment(containerSymbol);
          // Constructs the named component class with the container as its constructor argument,
          // for example a WebViewer built with this form.
          Object componentObject = Invoke.make.apply2(componentType, componentContainer);
          // Assigns the new object to the field of this form with the component's name, such as
          // Web_Viewer1.
          SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
          Symbol componentSymbol;
          try
          {
            componentSymbol = (Symbol)componentName;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "add-to-form-environment", 0, componentName);
          }
          addToFormEnvironment(componentSymbol, componentObject);
        }
        Pair initPair;
        for (Object rest = componentDescriptors; rest != LList.Empty; rest = initPair.getCdr())
        {
          try
          {
            initPair = (Pair)rest;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object initThunk = lists.cadddr.apply1(initPair.getCar());
          // Boolean.FALSE marks a descriptor with no init thunk.
          if (initThunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(initThunk);
          }
        }
        Pair initializePair;
        for (Object rest = componentDescriptors; rest != LList.Empty; rest = initializePair.getCdr())
        {
          try
          {
            initializePair = (Pair)rest;
          }
          catch (ClassCastException e)
          {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object componentName = lists.caddr.apply1(initializePair.getCar());
          // Reads the component back from its field so callInitialize gets the object stored
          // above.
          callInitialize(SlotGet.field.apply2(this, componentName));
        }
        // Return here so the normal path skips the YailRuntimeError handler.
        return;
      }
      catch (YailRuntimeError exception)
      {
        // A YailRuntimeError from the replay loops is shown through processException; any other
        // Throwable reaches the outer rethrow.
        processException(exception);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Joins the names of the given symbols into one symbol: symbols ab and cd give abcd. Names are
   * collected front to back into a reversed list, reversed in place and passed to string-append; a
   * non-Symbol element raises WrongType for symbol->string.
   */
  public static SimpleSymbol symbolAppend(Object[] symbolsArray)
  {
    try
    {
      LList names = LList.Empty;
      Object rest = LList.makeList(symbolsArray, 0);
      while (rest != LList.Empty)
      {
        Pair pair;
        try
        {
          pair = (Pair)rest;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "arg0", -2, rest);
        }
        rest = pair.getCdr();
        Object car = pair.getCar();
        Symbol symbol;
        try
        {
          symbol = (Symbol)car;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "symbol->string", 1, car);
        }
        names = Pair.make(misc.symbol$To$String(symbol), names);
      }
      Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
      CharSequence sequence;
      try
      {
        sequence = (CharSequence)joined;
      }
      catch (ClassCastException e)
      {
        throw new WrongType(e, "string->symbol", 1, joined);
      }
      return misc.string$To$Symbol(sequence);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Body of nullValueThunk, whose null result $define stores as the *the-null-value* global.
   */
  static Object nullValue()
  {
    return null;
  }

  /**
   * Each ModuleMethod pairs this form's frame with a selector number, and frame.owner is set
   * before any of them is created. The four static thunks are reassigned every time a Games is
   * constructed.
   */
  public Games()
  {
    ModuleInfo.register(this);
    Games$frame frame = new Games$frame();
    frame.owner = this;
    androidLogFormProc = new ModuleMethod(frame, 1, androidLogFormSymbol, 4097);
    addToFormEnvironmentProc = new ModuleMethod(frame, 2, addToFormEnvironmentSymbol, 8194);
    lookupInFormEnvironmentProc = new ModuleMethod(frame, 3, lookupInFormEnvironmentSymbol, 8193);
    isBoundInFormEnvironmentProc = new ModuleMethod(frame, 5, isBoundInFormEnvironmentSymbol, 4097);
    addToGlobalVarEnvironmentProc = new ModuleMethod(frame, 6, addToGlobalVarEnvironmentSymbol, 8194);
    addToEventsProc = new ModuleMethod(frame, 7, addToEventsSymbol, 8194);
    addToComponentsProc = new ModuleMethod(frame, 8, addToComponentsSymbol, 16388);
    addToGlobalVarsProc = new ModuleMethod(frame, 9, addToGlobalVarsSymbol, 8194);
    addToFormDoAfterCreationProc = new ModuleMethod(frame, 10, addToFormDoAfterCreationSymbol, 4097);
    sendErrorProc = new ModuleMethod(frame, 11, sendErrorSymbol, 4097);
    processExceptionProc = new ModuleMethod(frame, 12, "process-exception", 4097);
    dispatchEventProc = new ModuleMethod(frame, 13, dispatchEventSymbol, 16388);
    lookupHandlerProc = new ModuleMethod(frame, 14, lookupHandlerSymbol, 8194);
    nullValueThunk = new ModuleMethod(frame, 15, null, 0);
    nullValueThunk.setProperty("source-location", "/tmp/runtime2958301978877517502.scm:574");
    defineProc = new ModuleMethod(frame, 16, "$define", 0);
    setTitleThunk = new ModuleMethod(frame, 17, null, 0);
    initializeProc = new ModuleMethod(frame, 18, gamesInitializeSymbol, 0);
    backPressedProc = new ModuleMethod(frame, 19, gamesBackPressedSymbol, 0);
    setHomeUrlReplThunk = new ModuleMethod(frame, 20, null, 0);
    setHomeUrlThunk = new ModuleMethod(frame, 21, null, 0);
  }

  public Object lookupInFormEnvironment(Symbol name)
  {
    // Supplies Boolean.FALSE as the value for an unbound name.
    return lookupInFormEnvironment(name, Boolean.FALSE);
  }

  @Override
  public void run()
  {
    CallContext context = CallContext.getInstance();
    Consumer consumer = context.consumer;
    // Output from run(context) goes to VoidConsumer, while the caller's consumer is kept for
    // cleanup.
    context.consumer = VoidConsumer.instance;
    Throwable error;
    try
    {
      run(context);
      error = null;
    }
    catch (Throwable thrown)
    {
      error = thrown;
    }
    // Any Throwable from setup is handed to ModuleBody.runCleanup along with the saved consumer,
    // instead of being thrown here.
    ModuleBody.runCleanup(context, error, consumer);
  }

  /**
   * Throws the given Throwable unwrapped so checked exceptions need no declaration; callers write
   * throw rethrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
