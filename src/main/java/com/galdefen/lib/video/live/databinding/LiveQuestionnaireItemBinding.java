/*
 * Holds the views of one live_questionnaire_item: a title; the subject's index, type and content
 * text; an option container; and a plain blank_layer view. The inflate overloads and bind share
 * one path. inflate creates the tree, bind looks up the six ids in a fixed order, and the private
 * constructor runs only once all six are found. A missing id ends in a NullPointerException that
 * carries that id's resource name.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveQuestionnaireItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blankLayer;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final TextView questionnaireTitle;

  @NonNull
  public final TextView subjectContent;

  @NonNull
  public final TextView subjectIndex;

  @NonNull
  public final TextView subjectType;

  private LiveQuestionnaireItemBinding(@NonNull LinearLayout rootView, @NonNull View blankLayer,
      @NonNull LinearLayout optionContainer, @NonNull TextView questionnaireTitle,
      @NonNull TextView subjectContent, @NonNull TextView subjectIndex,
      @NonNull TextView subjectType) {
    this.rootView = rootView;
    this.blankLayer = blankLayer;
    this.optionContainer = optionContainer;
    this.questionnaireTitle = questionnaireTitle;
    this.subjectContent = subjectContent;
    this.subjectIndex = subjectIndex;
    this.subjectType = subjectType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done separately and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.live_questionnaire_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQuestionnaireItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blank_layer;
      // There is no cast here, so this lookup can fail only by being absent.
      View blankLayer = rootView.findViewById(id);
      if (blankLayer == null) {
        break missingId;
      }

      id = R.id.option_container;
      LinearLayout optionContainer = (LinearLayout) rootView.findViewById(id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.questionnaire_title;
      TextView questionnaireTitle = (TextView) rootView.findViewById(id);
      if (questionnaireTitle == null) {
        break missingId;
      }

      id = R.id.subject_content;
      TextView subjectContent = (TextView) rootView.findViewById(id);
      if (subjectContent == null) {
        break missingId;
      }

      id = R.id.subject_index;
      TextView subjectIndex = (TextView) rootView.findViewById(id);
      if (subjectIndex == null) {
        break missingId;
      }

      id = R.id.subject_type;
      TextView subjectType = (TextView) rootView.findViewById(id);
      if (subjectType == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. The root cast requires a
      // LinearLayout root.
      return new LiveQuestionnaireItemBinding((LinearLayout) rootView, blankLayer, optionContainer,
          questionnaireTitle, subjectContent, subjectIndex, subjectType);
    }
    // If the first five ids resolve and subject_type does not, id still equals R.id.subject_type
    // here. getResourceName turns it into the package-qualified name that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
