/*
 * Gives typed access to the views of the time-table intro fragment layout: a RecyclerView child
 * and a status frame. The inflate overloads create the tree and defer to bind. bind resolves the
 * child by id and reuses the root as the status frame, and it returns an instance only when both
 * are present.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.business.course.R;

public final class CeFragmentTimeTableIntroBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateFrameLayout statusFrame;

  private CeFragmentTimeTableIntroBinding(@NonNull StateFrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull StateFrameLayout statusFrame) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statusFrame = statusFrame;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeFragmentTimeTableIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeFragmentTimeTableIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater only uses parent for layout params and returns the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.ce_fragment_time_table_intro, parent, false);
    // The attach happens here instead, and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeFragmentTimeTableIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // statusFrame and rootView are the same object, both cast from the root. A root of another
      // type fails with ClassCastException.
      StateFrameLayout statusFrame = (StateFrameLayout) rootView;

      return new CeFragmentTimeTableIntroBinding((StateFrameLayout) rootView, recyclerView,
          statusFrame);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
