package io.zaldatec.hridoyrj692.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.appinventor.components.runtime.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opens the Games screen as Android would and checks what it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class GamesTest
{
  static final String GAME_URL = "https://games.poki.com/458768/motox3mxmas?tag=pg-v0.34.1&site_id=3&categories=1,9,51,136,260,738,929,951,952,1126";

  static Games open()
  {
    return Robolectric.buildActivity(Games.class).setup().get();
  }

  /** The web view that the form's one web viewer placed on the screen. */
  static WebView webView(Games games)
  {
    ViewGroup content = games.findViewById(android.R.id.content);
    return (WebView)((ViewGroup)content.getChildAt(0)).getChildAt(0);
  }

  @Test
  public void openingTheScreenSetsItUp()
  {
    Games games = open();
    assertEquals("Games", games.getTitle().toString());
    assertEquals("Test", games.AppName());
    assertSame(games.Web_Viewer1, games.lookupInFormEnvironment(Games.webViewer1Symbol));
    assertEquals(GAME_URL, shadowOf(webView(games)).getLastLoadedUrl());
  }

  @Test
  public void initializeSendsTheWebViewerToTheGame()
  {
    Games games = open();
    games.Web_Viewer1.GoToUrl("about:blank");
    assertTrue(EventDispatcher.dispatchEvent(games, "Initialize"));
    assertEquals(GAME_URL, shadowOf(webView(games)).getLastLoadedUrl());
  }

  @Test
  public void backClosesTheScreen()
  {
    Games games = open();
    assertFalse(games.isFinishing());
    games.onBackPressed();
    assertTrue(games.isFinishing());
  }
}
