/*
 * Provides typed references for one course_practice_record_item view tree: six text views plus the
 * FrameLayout root, which is also exposed as itemContent. Either inflate overload builds the tree
 * and passes it to bind. bind looks up the text views by id in a fixed order and throws on the
 * first one that is absent. Holding the binding lets callers fill the same views again without
 * repeated id lookups.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CoursePracticeRecordItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView correct;

  /**
   * Same object as the root: bind assigns it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final FrameLayout itemContent;

  @NonNull
  public final TextView practiceDate;

  @NonNull
  public final TextView practiceName;

  @NonNull
  public final TextView practiceState;

  @NonNull
  public final TextView seeTv;

  @NonNull
  public final TextView timeTv;

  private CoursePracticeRecordItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView correct, @NonNull FrameLayout itemContent,
      @NonNull TextView practiceDate, @NonNull TextView practiceName,
      @NonNull TextView practiceState, @NonNull TextView seeTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.correct = correct;
    this.itemContent = itemContent;
    this.practiceDate = practiceDate;
    this.practiceName = practiceName;
    this.practiceState = practiceState;
    this.seeTv = seeTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoursePracticeRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursePracticeRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. attachToParent true needs a non-null parent,
    // since the view is added to it by hand.
    View root = inflater.inflate(R.layout.course_practice_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursePracticeRecordItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The order of lookups decides which id is reported: if correct and seeTv are both missing,
    // the exception names correct.
    missingId: {
      id = R.id.correct;
      TextView correct = rootView.findViewById(id);
      if (correct == null) {
        break missingId;
      }

      // This cast comes after the correct lookup. A root that is not a FrameLayout therefore
      // yields ClassCastException only once correct has been found, while a missing correct still
      // yields the missing-view error first.
      FrameLayout itemContent = (FrameLayout) rootView;

      id = R.id.practice_date;
      TextView practiceDate = rootView.findViewById(id);
      if (practiceDate == null) {
        break missingId;
      }

      id = R.id.practice_name;
      TextView practiceName = rootView.findViewById(id);
      if (practiceName == null) {
        break missingId;
      }

      id = R.id.practice_state;
      TextView practiceState = rootView.findViewById(id);
      if (practiceState == null) {
        break missingId;
      }

      id = R.id.see_tv;
      TextView seeTv = rootView.findViewById(id);
      if (seeTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      return new CoursePracticeRecordItemBinding((FrameLayout) rootView, correct, itemContent,
          practiceDate, practiceName, practiceState, seeTv, timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
