// Stand-in for the component runtime's component: anything placed on a form.
package com.google.appinventor.components.runtime;

public interface Component {}
