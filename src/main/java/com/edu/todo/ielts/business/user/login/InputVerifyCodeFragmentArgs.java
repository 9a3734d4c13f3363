/*
 * Reads the verify-code page's one required argument, phoneNumber, from its navigation Bundle and
 * writes it back. fromBundle is the only way to get an instance, and it either stores a non-null
 * string or throws, so getPhoneNumber returns non-null. The key matches the one
 * LoginFragmentDirections puts in its action's arguments.
 */
package com.edu.todo.ielts.business.user.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class InputVerifyCodeFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private InputVerifyCodeFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InputVerifyCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InputVerifyCodeFragmentArgs __result = new InputVerifyCodeFragmentArgs();
    bundle.setClassLoader(InputVerifyCodeFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException. For example, a
    // Bundle built without phoneNumber fails here before any page code runs.
    if (bundle.containsKey("phoneNumber")) {
      String phoneNumber = bundle.getString("phoneNumber");
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phoneNumber", phoneNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getPhoneNumber() {
    return (String) arguments.get("phoneNumber");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for an instance that came from fromBundle.
    if (arguments.containsKey("phoneNumber")) {
      __result.putString("phoneNumber", (String) arguments.get("phoneNumber"));
    }
    return __result;
  }
}
