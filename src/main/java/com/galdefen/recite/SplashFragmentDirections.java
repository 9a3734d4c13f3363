/*
 * Navigation actions that leave the splash screen: a plain action to login, and a global action to
 * the browser that carries a required url argument, which the navigation component reads through
 * getArguments.
 */
package com.galdefen.recite;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class SplashFragmentDirections {
  private SplashFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSplashFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment);
  }

  @NonNull
  public static ActionGlobalBrowserFragment actionGlobalBrowserFragment(@NonNull String url) {
    return new ActionGlobalBrowserFragment(url);
  }

  public static class ActionGlobalBrowserFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalBrowserFragment(@NonNull String url) {
      // The @NonNull annotation is only a hint to Java callers, so a null url is rejected here at
      // run time.
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
    }

    @Override
    public int getActionId() {
      return R.id.action_global_browserFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built from the map on each call; it holds url only when the map has it,
      // which the constructor always ensures.
      Bundle result = new Bundle();
      if (arguments.containsKey("url")) {
        result.putString("url", (String) arguments.get("url"));
      }
      return result;
    }

    @NonNull
    public String getUrl() {
      return (String) arguments.get("url");
    }
  }
}
