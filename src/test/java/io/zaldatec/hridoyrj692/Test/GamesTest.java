/*
 * Runs the Games screen under Robolectric and checks it from outside. Most tests build it with
 * open(), then look at the title, app name, web viewer page, Back handling, error dialogs, event
 * routing, the companion rebuild and the form procedures that Scheme code calls. Helpers pull the
 * WebView out of the content view and read Robolectric shadows for the last loaded URL, the latest
 * alert and log lines. Some checks rest on static state outside the screen: EventDispatcher's
 * registry, Form's active form and runtime's companion flag. The test that raises that flag lowers
 * it again in a finally block.
 */
package io.zaldatec.hridoyrj692.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.youngandroid.runtime;

import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.WrongType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kawa.lib.lists;
import kawa.lib.misc;
import kawa.standard.Scheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Opens the Games screen as Android would and checks what it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class GamesTest
{
  /**
   * The page the web viewer must show after creation and after each Initialize, compared character
   * for character.
   */
  static final String GAME_URL = "https://games.poki.com/458768/motox3mxmas?tag=pg-v0.34.1&site_id=3&categories=1,9,51,136,260,738,929,951,952,1126";

  static Games open()
  {
    // setup() drives creation, and Form.onCreate runs $define and then dispatches Initialize, so
    // the returned screen has already loaded GAME_URL.
    return Robolectric.buildActivity(Games.class).setup().get();
  }

  /** The web view that the form's one web viewer placed on the screen. */
  static WebView webView(Games games, int index)
  {
    // Child 0 is the form's LinearLayout from Form.onCreate, and its views keep creation order, so
    // after a companion rebuild the new viewer sits at index 1.
    ViewGroup content = games.findViewById(android.R.id.content);
    return (WebView)((ViewGroup)content.getChildAt(0)).getChildAt(index);
  }

  static String lastUrl(Games games)
  {
    // The shadow keeps only the newest loadUrl, so tests load about:blank first to tell whether a
    // later step reloaded the game.
    return shadowOf(webView(games, 0)).getLastLoadedUrl();
  }

  static AlertDialog alert()
  {
    // Null when no dialog has been shown; Robolectric clears it between tests.
    return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
  }

  /** A handler that records the arguments of each event it gets. */
  static Procedure recorder(List<Object> seen)
  {
    return new Procedure()
    {
      @Override
      public Object applyN(Object[] args)
      {
        // Arguments are flattened in order, so one three-argument event adds three entries.
        seen.addAll(Arrays.asList(args));
        return null;
      }
    };
  }

  @Test
  public void openingTheScreenSetsItUp()
  {
    Games games = open();
    assertEquals("Games", games.getTitle().toString());
    assertEquals("Test", games.AppName());
    assertSame(games.Web_Viewer1, games.lookupInFormEnvironment(Games.webViewer1Symbol));
    assertEquals(GAME_URL, lastUrl(games));
  }

  @Test
  public void initializeSendsTheWebViewerToTheGame()
  {
    Games games = open();
    games.Web_Viewer1.GoToUrl("about:blank");
    // True because a handler took the event; the blank page set just before shows that this
    // handler reloaded the game.
    assertTrue(EventDispatcher.dispatchEvent(games, "Initialize"));
    assertEquals(GAME_URL, lastUrl(games));
  }

  @Test
  public void backClosesTheScreen()
  {
    Games games = open();
    assertFalse(games.isFinishing());
    // Finishing comes from the BackPressed handler or, if no handler takes the event, from
    // Activity.onBackPressed.
    games.onBackPressed();
    assertTrue(games.isFinishing());
  }

  @Test
  public void aRuntimeErrorInAHandlerIsShownAndEndsTheApp()
  {
    Games games = open();
    // GoToUrl on a String finds no method, so runtime.invoke throws a YailRuntimeError of type
    // "Invalid method", which becomes the alert title.
    games.addToFormEnvironment(Games.webViewer1Symbol, "not a web viewer");
    assertFalse(EventDispatcher.dispatchEvent(games, "Initialize"));
    assertEquals("Invalid method", shadowOf(alert()).getTitle().toString());
    assertTrue(shadowOf(alert()).getMessage().toString().contains("GoToUrl"));
    // The click reaches its listener through a main-looper message, so the looper must idle before
    // isFinishing turns true.
    alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(games.isFinishing());

    Games other = open();
    // A non-procedure bound as the Initialize handler is reported under "Runtime Error" instead.
    other.addToFormEnvironment(Games.gamesInitializeSymbol, "not a procedure");
    assertFalse(EventDispatcher.dispatchEvent(other, "Initialize"));
    assertEquals("Runtime Error", shadowOf(alert()).getTitle().toString());
  }

  @Test
  public void eventsFollowTheFormsRules()
  {
    Games games = open();
    games.Web_Viewer1.GoToUrl("about:blank");
    Component stale = new Component() {};
    assertFalse(games.dispatchEvent(stale, "Games", "Initialize", new Object[0]));
    assertEquals("about:blank", lastUrl(games));

    List<Object> seen = new ArrayList<>();
    SimpleSymbol ghost = misc.string$To$Symbol("Ghost");
    // A dispatch from a non-form goes to Form.getActiveForm(), this screen; even with Ghost bound
    // to this component and a Ghost$Click handler, nothing runs.
    EventDispatcher.registerEventForDelegation(games, "Ghost", "Click");
    assertFalse(EventDispatcher.dispatchEvent(stale, "Click"));
    games.addToFormEnvironment(ghost, stale);
    games.addToFormEnvironment(misc.string$To$Symbol("Ghost$Click"), recorder(seen));
    assertFalse(EventDispatcher.dispatchEvent(stale, "Click"));
    assertTrue(seen.isEmpty());

    Procedure denied = new Procedure()
    {
      @Override
      public Object applyN(Object[] args)
      {
        throw new PermissionException("CAMERA");
      }
    };
    games.addToFormEnvironment(misc.string$To$Symbol("Games$Shoot"), denied);
    games.addToFormEnvironment(misc.string$To$Symbol("Games$PermissionNeeded"), denied);
    games.addToFormEnvironment(misc.string$To$Symbol("Games$PermissionDenied"), recorder(seen));
    EventDispatcher.registerEventForDelegation(games, "Games", "Shoot");
    EventDispatcher.registerEventForDelegation(games, "Games", "PermissionNeeded");
    EventDispatcher.registerEventForDelegation(games, "Games", "PermissionDenied");
    // The Shoot handler's PermissionException becomes PermissionDenied with the screen, event name
    // and permission; no alert appears.
    assertFalse(EventDispatcher.dispatchEvent(games, "Shoot"));
    assertEquals(Arrays.asList(games, "Shoot", "CAMERA"), seen);
    assertNull(alert());
    // The same exception from the PermissionNeeded handler is not turned into PermissionDenied: an
    // alert appears and seen keeps three entries.
    assertFalse(EventDispatcher.dispatchEvent(games, "PermissionNeeded"));
    assertEquals("Runtime Error", shadowOf(alert()).getTitle().toString());
    assertEquals(3, seen.size());
  }

  @Test
  public void theCompanionBuildsTheScreenIntoTheCurrentForm()
  {
    Games screen = open();
    Object oldViewer = screen.Web_Viewer1;
    screen.Title("Other");
    // With this flag true, a new Games instance's run() builds into the active screen instead of
    // standing alone.
    runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
    try
    {
      Games fresh = new Games();
      fresh.run();
      assertEquals("Games", screen.getTitle().toString());
      assertEquals("Test", screen.AppName());
      assertSame(fresh.initializeProc, screen.lookupInFormEnvironment(Games.gamesInitializeSymbol));
      assertSame(fresh.backPressedProc, screen.lookupInFormEnvironment(Games.gamesBackPressedSymbol));
      // The rebuild resets the title, binds fresh's handlers and adds a second viewer, leaving the
      // old WebView at index 0.
      assertNotSame(oldViewer, screen.Web_Viewer1);
      assertSame(screen.Web_Viewer1, screen.lookupInFormEnvironment(Games.webViewer1Symbol));
      assertEquals(GAME_URL, shadowOf(webView(screen, 1)).getLastLoadedUrl());

      screen.Web_Viewer1.GoToUrl("about:blank");
      assertTrue(EventDispatcher.dispatchEvent(screen, "Initialize"));
      assertEquals(GAME_URL, shadowOf(webView(screen, 1)).getLastLoadedUrl());
    }
    finally
    {
      // runtime.run() sets the flag false only on its first call, so without this reset it would
      // stay true.
      runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    }
  }

  @Test
  public void theFormsProceduresReachTheirMethods()
    throws Throwable
  {
    Games games = open();
    // Each procedure is called through Scheme.apply with an argument list, as Scheme code would
    // call it.
    Procedure apply = Scheme.apply;
    SimpleSymbol score = misc.string$To$Symbol("score");
    apply.apply2(games.addToFormEnvironmentProc, LList.list2(score, 7));
    assertEquals(7, apply.apply2(games.lookupInFormEnvironmentProc, LList.list1(score)));
    // A second argument is the default returned for an unbound name.
    assertEquals("none", apply.apply2(games.lookupInFormEnvironmentProc, LList.list2(misc.string$To$Symbol("lost"), "none")));
    assertEquals(Boolean.TRUE, apply.apply2(games.isBoundInFormEnvironmentProc, LList.list1(score)));
    assertSame(games.initializeProc, apply.apply2(games.lookupHandlerProc, LList.list2("Games", "Initialize")));
    apply.apply2(games.addToComponentsProc, LList.list4("Games", "Type", "Name", Boolean.FALSE));
    // The newest entry heads componentsToCreate; its third item is the component name.
    assertEquals("Name", lists.caddr.apply1(((Pair)games.componentsToCreate).getCar()));

    games.Web_Viewer1.GoToUrl("about:blank");
    assertEquals(Boolean.TRUE, apply.apply2(games.dispatchEventProc, LList.list4(games, "Games", "Initialize", new Object[0])));
    assertEquals(GAME_URL, lastUrl(games));

    // The symbol's name reaches RetValManager's log tag; null arrives as a null message.
    apply.apply2(games.sendErrorProc, LList.list1(score));
    apply.apply2(games.sendErrorProc, LList.list1(null));
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RetValManager");
    assertEquals("score", logs.get(0).msg);
    assertNull(logs.get(1).msg);

    Object oldViewer = games.Web_Viewer1;
    // Rerunning $define replaces the web viewer.
    apply.apply2(games.defineProc, LList.Empty);
    assertNotSame(oldViewer, games.Web_Viewer1);

    // A string where a symbol is required raises WrongType naming the procedure and argument 1.
    WrongType wrong = assertThrows(WrongType.class, () -> apply.apply2(games.addToFormEnvironmentProc, LList.list2("score", 7)));
    assertTrue(wrong.getMessage().contains("add-to-form-environment") && wrong.getMessage().contains("argument 1"));

    CallContext context = new CallContext();
    ModuleMethod dispatch = games.dispatchEventProc;
    // Zero means the arguments fit; a string in the form slot gives the expected negative code.
    assertEquals(0, dispatch.module.match4(dispatch, games, "Games", "Initialize", new Object[0], context));
    assertEquals(-786431, dispatch.module.match4(dispatch, "Games", "Games", "Initialize", new Object[0], context));
    assertEquals(0, games.processExceptionProc.module.match1(games.processExceptionProc, new RuntimeException(), context));
  }

  @Test
  public void symbolAppendJoinsSymbolNames()
  {
    SimpleSymbol a = misc.string$To$Symbol("a");
    SimpleSymbol bc = misc.string$To$Symbol("bc");
    // string->symbol interns names, so the joined symbol is the same object as "abc".
    assertSame(misc.string$To$Symbol("abc"), Games.symbolAppend(new Object[] { a, bc }));
    WrongType wrong = assertThrows(WrongType.class, () -> Games.symbolAppend(new Object[] { a, "bc" }));
    assertTrue(wrong.getMessage().contains("symbol->string"));
  }
}
