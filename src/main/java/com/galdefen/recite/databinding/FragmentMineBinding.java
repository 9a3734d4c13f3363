/*
 * Binds the fragment_mine layout, resolving sixteen views by id beneath a ConstraintLayout root
 * and keeping them in final public fields. Both inflate methods create the view tree and then
 * delegate to bind; bind can also be called directly on a tree inflated elsewhere. bind checks the
 * ids one after another and throws a NullPointerException naming the first id it cannot find. Only
 * when every lookup succeeds does it cast the root and call the private constructor.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;
import com.galdefen.recite.service.view.BackButton;
import com.edu.todo.ielts.framework.views.PressAlphaImageView;
import com.edu.todo.ielts.framework.views.PressAlphaParent;
import com.galdefen.recite.service.view.SoundButton;
import com.edu.todo.ielts.framework.views.StatusBarSpace;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final PressAlphaParent appVersionParent;

  @NonNull
  public final BackButton back;

  /**
   * Held as a plain View. The binding only guarantees that a view with this id exists, not any
   * concrete type beyond View.
   */
  @NonNull
  public final View bottom;

  @NonNull
  public final AppCompatTextView cancellationButton;

  @NonNull
  public final PressAlphaImageView changeUserIcon;

  @NonNull
  public final PressAlphaParent clearCacheParent;

  @NonNull
  public final PressAlphaImageView edit;

  @NonNull
  public final SoundButton logoutButton;

  /**
   * Also a plain View, with the same limits as bottom: any View subclass carrying this id
   * satisfies the lookup.
   */
  @NonNull
  public final View logoutButtonMargin;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final PressAlphaParent protocolParent;

  @NonNull
  public final StatusBarSpace statusBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView userIconBg;

  @NonNull
  public final TextView username;

  /**
   * Stores what bind resolved, without checking it again. Being private, the constructor cannot be
   * reached with unchecked views from outside this class.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull PressAlphaParent appVersionParent, @NonNull BackButton back, @NonNull View bottom,
      @NonNull AppCompatTextView cancellationButton, @NonNull PressAlphaImageView changeUserIcon,
      @NonNull PressAlphaParent clearCacheParent, @NonNull PressAlphaImageView edit,
      @NonNull SoundButton logoutButton, @NonNull View logoutButtonMargin,
      @NonNull CircleImageView profileImage, @NonNull PressAlphaParent protocolParent,
      @NonNull StatusBarSpace statusBar, @NonNull TextView title, @NonNull ImageView userIconBg,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.appVersionParent = appVersionParent;
    this.back = back;
    this.bottom = bottom;
    this.cancellationButton = cancellationButton;
    this.changeUserIcon = changeUserIcon;
    this.clearCacheParent = clearCacheParent;
    this.edit = edit;
    this.logoutButton = logoutButton;
    this.logoutButtonMargin = logoutButtonMargin;
    this.profileImage = profileImage;
    this.protocolParent = protocolParent;
    this.statusBar = statusBar;
    this.title = title;
    this.userIconBg = userIconBg;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root for bind
    // to check. Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed here must be a ConstraintLayout whose subtree holds all sixteen ids. A tree
   * from another layout that shares some ids, such as profile_image, still fails at the first id
   * it lacks.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block.
    int id;
    missingId: {
      // If app_version is missing, nothing else is looked up, and the error names app_version even
      // when later views are also absent.
      id = R.id.app_version;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.app_version_parent;
      PressAlphaParent appVersionParent = rootView.findViewById(id);
      if (appVersionParent == null) {
        break missingId;
      }

      id = R.id.back;
      BackButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      View bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancellation_button;
      AppCompatTextView cancellationButton = rootView.findViewById(id);
      if (cancellationButton == null) {
        break missingId;
      }

      id = R.id.change_user_icon;
      PressAlphaImageView changeUserIcon = rootView.findViewById(id);
      if (changeUserIcon == null) {
        break missingId;
      }

      id = R.id.clear_cache_parent;
      PressAlphaParent clearCacheParent = rootView.findViewById(id);
      if (clearCacheParent == null) {
        break missingId;
      }

      id = R.id.edit;
      PressAlphaImageView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.logout_button;
      SoundButton logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.logout_button_margin;
      View logoutButtonMargin = rootView.findViewById(id);
      if (logoutButtonMargin == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.protocol_parent;
      PressAlphaParent protocolParent = rootView.findViewById(id);
      if (protocolParent == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarSpace statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // findViewById checks rootView itself before its children, so a root that carried this id
      // would be the view matched here.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_icon_bg;
      ImageView userIconBg = rootView.findViewById(id);
      if (userIconBg == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view error.
      return new FragmentMineBinding((ConstraintLayout) rootView, appVersion, appVersionParent, back,
          bottom, cancellationButton, changeUserIcon, clearCacheParent, edit, logoutButton,
          logoutButtonMargin, profileImage, protocolParent, statusBar, title, userIconBg, username);
    }
    // id still holds the value set just before the lookup that broke out. The resource name in the
    // message therefore identifies exactly that view, for example one ending in id/logout_button
    // when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
