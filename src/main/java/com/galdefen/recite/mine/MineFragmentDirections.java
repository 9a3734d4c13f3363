/*
 * Navigation helper for MineFragment with one action, to the edit-username destination, built as
 * an ActionOnlyNavDirections that carries no arguments.
 */
package com.galdefen.recite.mine;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.galdefen.recite.R;

public class MineFragmentDirections {
  private MineFragmentDirections() {
  }

  public static NavDirections actionMineFragmentToEditUsernameFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_editUsernameFragment);
  }
}
