/*
 * Binds the practice result screen, a ConstraintLayout root with thirty-two views found by id,
 * into one object whose public final fields give direct access to each of them. Both inflate
 * methods lead into bind, which looks every id up in a fixed order. It wraps the two
 * practice_state views in nested CoursePracticeStateLayoutBinding objects and constructs the
 * instance only when all lookups succeed. If any id is absent the method throws before
 * construction, so a returned instance never has a null field.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.android.design.StateBar;
import com.galdefen.android.design.TitleBar;
import com.galdefen.business.course.CircleProgressBar;
import com.galdefen.business.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout "ce_course_practice_result_activity.xml".
 */
public final class CeCoursePracticeResultActivityBinding implements ViewBinding {
  /**
   * The root is kept private and handed out only through getRoot, typed as ConstraintLayout
   * because bind casts the passed view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bottomCardView;

  @NonNull
  public final CircleProgressBar circleProgress;

  @NonNull
  public final ConstraintLayout correctedContent;

  @NonNull
  public final RecyclerView correctedRecycler;

  @NonNull
  public final TextView correctionBtn;

  @NonNull
  public final CardView correctionCardView;

  @NonNull
  public final TextView correctionDesc;

  @NonNull
  public final ConstraintLayout correctionGroup;

  @NonNull
  public final TextView greetingDesc;

  @NonNull
  public final TextView greetingTime;

  @NonNull
  public final TextView greetingWords;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final TextView practiceDesc;

  @NonNull
  public final TextView practiceEvaluate;

  /**
   * Unlike most fields this holds a binding for an included layout, not a view, and its inner
   * views are reached through that binding's own fields. It is built by passing the view found
   * under practice_state1 to CoursePracticeStateLayoutBinding.bind.
   */
  @NonNull
  public final CoursePracticeStateLayoutBinding practiceState1;

  @NonNull
  public final CoursePracticeStateLayoutBinding practiceState2;

  @NonNull
  public final TextView practiceTitle;

  @NonNull
  public final TextView rePractice;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout reportCorrection;

  @NonNull
  public final CardView reportGroup;

  @NonNull
  public final ConstraintLayout reportTitle;

  @NonNull
  public final TextView seePractice;

  @NonNull
  public final StateBar stateBar;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView weakPoint1;

  @NonNull
  public final TextView weakPoint2;

  @NonNull
  public final TextView weakPoint3;

  @NonNull
  public final ConstraintLayout wholeContent;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null. The constructor itself stores them without checks.
   */
  private CeCoursePracticeResultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bottomCardView, @NonNull CircleProgressBar circleProgress,
      @NonNull ConstraintLayout correctedContent, @NonNull RecyclerView correctedRecycler,
      @NonNull TextView correctionBtn, @NonNull CardView correctionCardView,
      @NonNull TextView correctionDesc, @NonNull ConstraintLayout correctionGroup,
      @NonNull TextView greetingDesc, @NonNull TextView greetingTime,
      @NonNull TextView greetingWords, @NonNull ImageView iconIv,
      @NonNull LinearLayout linearContent, @NonNull TextView practiceDesc,
      @NonNull TextView practiceEvaluate, @NonNull CoursePracticeStateLayoutBinding practiceState1,
      @NonNull CoursePracticeStateLayoutBinding practiceState2, @NonNull TextView practiceTitle,
      @NonNull TextView rePractice, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout reportCorrection, @NonNull CardView reportGroup,
      @NonNull ConstraintLayout reportTitle, @NonNull TextView seePractice,
      @NonNull StateBar stateBar, @NonNull StateFrameLayout stateFrame, @NonNull TitleBar titleBar,
      @NonNull CircleImageView userIcon, @NonNull TextView weakPoint1,
      @NonNull TextView weakPoint2, @NonNull TextView weakPoint3,
      @NonNull ConstraintLayout wholeContent) {
    this.rootView = rootView;
    this.bottomCardView = bottomCardView;
    this.circleProgress = circleProgress;
    this.correctedContent = correctedContent;
    this.correctedRecycler = correctedRecycler;
    this.correctionBtn = correctionBtn;
    this.correctionCardView = correctionCardView;
    this.correctionDesc = correctionDesc;
    this.correctionGroup = correctionGroup;
    this.greetingDesc = greetingDesc;
    this.greetingTime = greetingTime;
    this.greetingWords = greetingWords;
    this.iconIv = iconIv;
    this.linearContent = linearContent;
    this.practiceDesc = practiceDesc;
    this.practiceEvaluate = practiceEvaluate;
    this.practiceState1 = practiceState1;
    this.practiceState2 = practiceState2;
    this.practiceTitle = practiceTitle;
    this.rePractice = rePractice;
    this.recyclerView = recyclerView;
    this.reportCorrection = reportCorrection;
    this.reportGroup = reportGroup;
    this.reportTitle = reportTitle;
    this.seePractice = seePractice;
    this.stateBar = stateBar;
    this.stateFrame = stateFrame;
    this.titleBar = titleBar;
    this.userIcon = userIcon;
    this.weakPoint1 = weakPoint1;
    this.weakPoint2 = weakPoint2;
    this.weakPoint3 = weakPoint3;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCoursePracticeResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout parameters from, so the root's own
    // layout attributes are not applied until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCoursePracticeResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout's root, which bind requires, while parent
    // still supplies layout parameters. Since attaching is then done by hand, attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ce_course_practice_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCoursePracticeResultActivityBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress, and on a break control leaves the labeled block with
    // id still set to the missing one. The code after the block turns that id into an error
    // message. Lookups stop at the first miss, so if both circle_progress and whole_content are
    // absent, only circle_progress is reported.
    missingId: {
      id = R.id.bottom_cardView;
      CardView bottomCardView = rootView.findViewById(id);
      if (bottomCardView == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      CircleProgressBar circleProgress = rootView.findViewById(id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.corrected_content;
      ConstraintLayout correctedContent = rootView.findViewById(id);
      if (correctedContent == null) {
        break missingId;
      }

      id = R.id.corrected_recycler;
      RecyclerView correctedRecycler = rootView.findViewById(id);
      if (correctedRecycler == null) {
        break missingId;
      }

      id = R.id.correction_btn;
      TextView correctionBtn = rootView.findViewById(id);
      if (correctionBtn == null) {
        break missingId;
      }

      id = R.id.correction_cardView;
      CardView correctionCardView = rootView.findViewById(id);
      if (correctionCardView == null) {
        break missingId;
      }

      id = R.id.correction_desc;
      TextView correctionDesc = rootView.findViewById(id);
      if (correctionDesc == null) {
        break missingId;
      }

      id = R.id.correction_group;
      ConstraintLayout correctionGroup = rootView.findViewById(id);
      if (correctionGroup == null) {
        break missingId;
      }

      id = R.id.greeting_desc;
      TextView greetingDesc = rootView.findViewById(id);
      if (greetingDesc == null) {
        break missingId;
      }

      id = R.id.greeting_time;
      TextView greetingTime = rootView.findViewById(id);
      if (greetingTime == null) {
        break missingId;
      }

      id = R.id.greeting_words;
      TextView greetingWords = rootView.findViewById(id);
      if (greetingWords == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.linear_content;
      LinearLayout linearContent = rootView.findViewById(id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.practice_desc;
      TextView practiceDesc = rootView.findViewById(id);
      if (practiceDesc == null) {
        break missingId;
      }

      id = R.id.practice_evaluate;
      TextView practiceEvaluate = rootView.findViewById(id);
      if (practiceEvaluate == null) {
        break missingId;
      }

      // The included layout is first located as a plain View, so a missing id here takes the same
      // break path as any other view, before the nested bind runs.
      id = R.id.practice_state1;
      View practiceState1 = rootView.findViewById(id);
      if (practiceState1 == null) {
        break missingId;
      }
      // Any exception thrown by CoursePracticeStateLayoutBinding.bind is not caught here, so it
      // passes straight to the caller of this bind.
      CoursePracticeStateLayoutBinding binding_practiceState1 = CoursePracticeStateLayoutBinding.bind(practiceState1);

      // Same two steps as practice_state1: the same binding type reads both included views, each
      // under its own id.
      id = R.id.practice_state2;
      View practiceState2 = rootView.findViewById(id);
      if (practiceState2 == null) {
        break missingId;
      }
      CoursePracticeStateLayoutBinding binding_practiceState2 = CoursePracticeStateLayoutBinding.bind(practiceState2);

      id = R.id.practice_title;
      TextView practiceTitle = rootView.findViewById(id);
      if (practiceTitle == null) {
        break missingId;
      }

      id = R.id.rePractice;
      TextView rePractice = rootView.findViewById(id);
      if (rePractice == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.report_correction;
      ConstraintLayout reportCorrection = rootView.findViewById(id);
      if (reportCorrection == null) {
        break missingId;
      }

      id = R.id.report_group;
      CardView reportGroup = rootView.findViewById(id);
      if (reportGroup == null) {
        break missingId;
      }

      id = R.id.report_title;
      ConstraintLayout reportTitle = rootView.findViewById(id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.seePractice;
      TextView seePractice = rootView.findViewById(id);
      if (seePractice == null) {
        break missingId;
      }

      id = R.id.stateBar;
      StateBar stateBar = rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.state_frame;
      StateFrameLayout stateFrame = rootView.findViewById(id);
      if (stateFrame == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_icon;
      CircleImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.weak_point1;
      TextView weakPoint1 = rootView.findViewById(id);
      if (weakPoint1 == null) {
        break missingId;
      }

      id = R.id.weak_point2;
      TextView weakPoint2 = rootView.findViewById(id);
      if (weakPoint2 == null) {
        break missingId;
      }

      id = R.id.weak_point3;
      TextView weakPoint3 = rootView.findViewById(id);
      if (weakPoint3 == null) {
        break missingId;
      }

      id = R.id.whole_content;
      ConstraintLayout wholeContent = rootView.findViewById(id);
      if (wholeContent == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeeded. The cast still throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout, even after every
      // child was found.
      return new CeCoursePracticeResultActivityBinding((ConstraintLayout) rootView, bottomCardView,
          circleProgress, correctedContent, correctedRecycler, correctionBtn, correctionCardView,
          correctionDesc, correctionGroup, greetingDesc, greetingTime, greetingWords, iconIv,
          linearContent, practiceDesc, practiceEvaluate, binding_practiceState1,
          binding_practiceState2, practiceTitle, rePractice, recyclerView, reportCorrection,
          reportGroup, reportTitle, seePractice, stateBar, stateFrame, titleBar, userIcon,
          weakPoint1, weakPoint2, weakPoint3, wholeContent);
    }
    // getResourceName turns the numeric id into its full resource name, so the failure names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
