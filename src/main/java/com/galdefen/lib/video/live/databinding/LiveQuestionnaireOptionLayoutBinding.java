/*
 * Binds one option row of live_questionnaire_option_layout. The row holds both a CheckBox and a
 * RadioButton, plus content and description text. inflate creates the tree and passes it to bind.
 * bind looks up the four ids in order and builds the binding only when all are present; otherwise
 * it throws an exception naming the first absent id. Both selection controls are required, so a
 * layout that lacks either one fails in bind.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveQuestionnaireOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox optionCheckbox;

  @NonNull
  public final TextView optionContent;

  @NonNull
  public final TextView optionDesc;

  @NonNull
  public final RadioButton optionRadio;

  private LiveQuestionnaireOptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox optionCheckbox, @NonNull TextView optionContent,
      @NonNull TextView optionDesc, @NonNull RadioButton optionRadio) {
    this.rootView = rootView;
    this.optionCheckbox = optionCheckbox;
    this.optionContent = optionContent;
    this.optionDesc = optionDesc;
    this.optionRadio = optionRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQuestionnaireOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQuestionnaireOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_questionnaire_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQuestionnaireOptionLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.option_checkbox;
      // A view under option_checkbox that is not a CheckBox throws ClassCastException here, not
      // the missing-view exception.
      CheckBox optionCheckbox = (CheckBox) rootView.findViewById(id);
      if (optionCheckbox == null) {
        break missingId;
      }

      id = R.id.option_content;
      TextView optionContent = (TextView) rootView.findViewById(id);
      if (optionContent == null) {
        break missingId;
      }

      id = R.id.option_desc;
      TextView optionDesc = (TextView) rootView.findViewById(id);
      if (optionDesc == null) {
        break missingId;
      }

      id = R.id.option_radio;
      // RadioButton is checked last, so a layout missing both option_content and option_radio
      // reports only option_content.
      RadioButton optionRadio = (RadioButton) rootView.findViewById(id);
      if (optionRadio == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LiveQuestionnaireOptionLayoutBinding((LinearLayout) rootView, optionCheckbox,
          optionContent, optionDesc, optionRadio);
    }
    // id names the first absent view in the order option_checkbox, option_content, option_desc,
    // option_radio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
