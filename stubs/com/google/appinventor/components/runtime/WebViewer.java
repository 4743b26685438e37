// Stand-in for the component runtime's web viewer: an Android WebView placed on its form.
package com.google.appinventor.components.runtime;

import android.webkit.WebView;

public class WebViewer implements Component
{
  private final WebView webView;

  public WebViewer(Form container)
  {
    this.webView = new WebView(container);
    container.layout.addView(this.webView);
  }

  public void HomeUrl(String url)
  {
    GoToUrl(url);
  }

  public void GoToUrl(String url)
  {
    this.webView.loadUrl(url);
  }
}
