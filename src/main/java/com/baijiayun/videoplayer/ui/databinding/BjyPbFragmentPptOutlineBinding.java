// Generated-style view binding of bjy_pb_fragment_ppt_outline (the Baijiayun player UI's PPT outline page), written like
// its neighbours in this package, which the data-binding compiler made; it was missing from the copy.
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * View binding for a layout whose only bound view is recycler_view.
 */
public final class BjyPbFragmentPptOutlineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private: instances come only from bind, after recycler_view has been found.
   */
  private BjyPbFragmentPptOutlineBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbFragmentPptOutlineBinding bind(@NonNull View rootView) {
    // The layout must contain recycler_view. Otherwise bind fails at once, naming the missing
    // resource in the message.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.recycler_view)));
    }
    return new BjyPbFragmentPptOutlineBinding(rootView, recyclerView);
  }
}
