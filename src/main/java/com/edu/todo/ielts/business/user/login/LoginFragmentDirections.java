/*
 * Builds the navigation action from the login page to the verify-code page, carrying the phone
 * number. getActionId names the action in the navigation graph. getArguments puts phoneNumber
 * under the same key that InputVerifyCodeFragmentArgs.fromBundle requires, so the two pages meet
 * through that Bundle.
 */
package com.edu.todo.ielts.business.user.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.edu.todo.ielts.business.target.R;

import java.util.HashMap;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static ActionLoginFragmentToInputVerifyCodeFragment actionLoginFragmentToInputVerifyCodeFragment(
      @NonNull String phoneNumber) {
    return new ActionLoginFragmentToInputVerifyCodeFragment(phoneNumber);
  }

  public static class ActionLoginFragmentToInputVerifyCodeFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginFragmentToInputVerifyCodeFragment(@NonNull String phoneNumber) {
      // A null number fails here, when the action is built, rather than later on the verify-code
      // page.
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phoneNumber", phoneNumber);
    }

    @Override
    public int getActionId() {
      return R.id.action_loginFragment_to_inputVerifyCodeFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made on each call, so changing the returned Bundle does not change the
      // action.
      Bundle result = new Bundle();
      if (arguments.containsKey("phoneNumber")) {
        result.putString("phoneNumber", (String) arguments.get("phoneNumber"));
      }
      return result;
    }

    @NonNull
    public String getPhoneNumber() {
      return (String) arguments.get("phoneNumber");
    }
  }
}
