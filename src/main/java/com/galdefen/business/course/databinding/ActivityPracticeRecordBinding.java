/*
 * Holds direct references to the views of the practice record layout, so callers avoid repeated id
 * lookups. inflate builds the layout and hands the root to bind. bind looks up every required id
 * in a fixed order, and the first one not found stops the lookup with a NullPointerException that
 * names that id. Once bound, all fields are final and non-null, and getRoot returns the top
 * ConstraintLayout.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.galdefen.android.design.StateBar;
import com.galdefen.android.design.TitleBar;
import com.galdefen.business.course.R;

public final class ActivityPracticeRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView cornersBg;

  @NonNull
  public final TextView fen;

  @NonNull
  public final View lineView;

  @NonNull
  public final ConstraintLayout practiceContent;

  @NonNull
  public final TextView practiceNum;

  @NonNull
  public final RecyclerView practiceRecycler;

  @NonNull
  public final TextView practiceTime;

  @NonNull
  public final TextView reStartPractice;

  @NonNull
  public final TextView recordTv;

  @NonNull
  public final StateBar stateBar;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View view;

  /**
   * Private, so an instance can only come from bind, after every view has been found.
   */
  private ActivityPracticeRecordBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppBarLayout appbar, @NonNull ImageView cornersBg, @NonNull TextView fen,
                                        @NonNull View lineView, @NonNull ConstraintLayout practiceContent, @NonNull TextView practiceNum,
                                        @NonNull RecyclerView practiceRecycler, @NonNull TextView practiceTime,
                                        @NonNull TextView reStartPractice, @NonNull TextView recordTv, @NonNull StateBar stateBar,
                                        @NonNull StateFrameLayout stateFrame, @NonNull TitleBar titleBar, @NonNull View view) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cornersBg = cornersBg;
    this.fen = fen;
    this.lineView = lineView;
    this.practiceContent = practiceContent;
    this.practiceNum = practiceNum;
    this.practiceRecycler = practiceRecycler;
    this.practiceTime = practiceTime;
    this.reStartPractice = reStartPractice;
    this.recordTv = recordTv;
    this.stateBar = stateBar;
    this.stateFrame = stateFrame;
    this.titleBar = titleBar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand afterwards. The parent still
    // supplies layout parameters, and bind runs on the layout's own root rather than on the
    // parent.
    View root = inflater.inflate(R.layout.activity_practice_record, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeRecordBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so after a failed lookup it still names the view that was
    // missing.
    int id;
    // Breaking out of this labelled block jumps past the return to the exception code below it.
    missingId: {
      id = R.id.appbar;
      // findViewById searches the whole tree under rootView, so a view with this id at any depth
      // satisfies the lookup.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cornersBg;
      ImageView cornersBg = rootView.findViewById(id);
      if (cornersBg == null) {
        break missingId;
      }

      id = R.id.fen;
      TextView fen = rootView.findViewById(id);
      if (fen == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.practice_content;
      ConstraintLayout practiceContent = rootView.findViewById(id);
      if (practiceContent == null) {
        break missingId;
      }

      id = R.id.practice_num;
      TextView practiceNum = rootView.findViewById(id);
      if (practiceNum == null) {
        break missingId;
      }

      id = R.id.practice_recycler;
      RecyclerView practiceRecycler = rootView.findViewById(id);
      if (practiceRecycler == null) {
        break missingId;
      }

      id = R.id.practice_time;
      TextView practiceTime = rootView.findViewById(id);
      if (practiceTime == null) {
        break missingId;
      }

      id = R.id.reStartPractice;
      TextView reStartPractice = rootView.findViewById(id);
      if (reStartPractice == null) {
        break missingId;
      }

      id = R.id.record_tv;
      TextView recordTv = rootView.findViewById(id);
      if (recordTv == null) {
        break missingId;
      }

      id = R.id.stateBar;
      StateBar stateBar = rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.stateFrame;
      StateFrameLayout stateFrame = rootView.findViewById(id);
      if (stateFrame == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ActivityPracticeRecordBinding((ConstraintLayout) rootView, appbar, cornersBg, fen,
          lineView, practiceContent, practiceNum, practiceRecycler, practiceTime, reStartPractice,
          recordTv, stateBar, stateFrame, titleBar, view);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
