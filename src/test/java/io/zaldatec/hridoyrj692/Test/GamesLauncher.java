package io.zaldatec.hridoyrj692.Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app: opens the Games screen with Robolectric as the Android host, prints what it shows,
 * then presses Back. Surefire's default run leaves it out; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class GamesLauncher
{
  @Test
  public void start()
  {
    Games games = GamesTest.open();
    System.out.println("Screen title: " + games.getTitle());
    // lastUrl gives the URL last passed to loadUrl, as Robolectric recorded it.
    System.out.println("Web viewer page: " + GamesTest.lastUrl(games));
    games.onBackPressed();
    System.out.println("Back pressed; screen closed: " + games.isFinishing());
  }
}
