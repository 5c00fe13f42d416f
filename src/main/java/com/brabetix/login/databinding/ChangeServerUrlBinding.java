/*
 * Exposes the views of the change_server_url layout: a LinearLayout root holding a title TextView,
 * a message TextView, a ListView of subdomains, and two plain Views named topLine and bottomLine.
 * inflate builds the tree, and bind looks up all five children by id in the order bottomLine,
 * listview_subdomain, message, title, topLine. bind throws on the first one it does not find.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class ChangeServerUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it; the same holds for
   * topLine.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ListView listviewSubdomain;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private ChangeServerUrlBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull ListView listviewSubdomain, @NonNull TextView message, @NonNull TextView title,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.listviewSubdomain = listviewSubdomain;
    this.message = message;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeServerUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeServerUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.change_server_url, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeServerUrlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.listview_subdomain;
      ListView listviewSubdomain = ViewBindings.findChildViewById(rootView, id);
      if (listviewSubdomain == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ChangeServerUrlBinding((LinearLayout) rootView, bottomLine, listviewSubdomain,
          message, title, topLine);
    }
    // id still holds the failing lookup; for example, R.id.title when the first three views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
