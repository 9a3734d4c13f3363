/*
 * Reads the login page's optional couldBack flag from its argument Bundle and writes it back.
 * fromBundle, the only way to get an instance, always stores a value, and that value is false when
 * the key is absent.
 */
package com.edu.todo.ielts.business.user.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LoginFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private LoginFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginFragmentArgs __result = new LoginFragmentArgs();
    bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("couldBack")) {
      boolean couldBack;
      couldBack = bundle.getBoolean("couldBack");
      __result.arguments.put("couldBack", couldBack);
    } else {
      // With the key always stored, getCouldBack unboxes a stored Boolean and never a null, and
      // toBundle always writes the flag.
      __result.arguments.put("couldBack", false);
    }
    return __result;
  }

  public boolean getCouldBack() {
    return (boolean) arguments.get("couldBack");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("couldBack")) {
      __result.putBoolean("couldBack", (boolean) arguments.get("couldBack"));
    }
    return __result;
  }
}
