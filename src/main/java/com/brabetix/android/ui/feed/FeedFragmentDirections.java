/*
 * Builds the navigation action that opens the feed filter screen and carries one required string
 * argument, "source". The static factory creates the action object, which keeps the value in a
 * map, reads and replaces it through getSource and setSource, and copies it into a new Bundle on
 * every getArguments call. Equality, hashing and toString combine the source with the fixed action
 * id.
 */
package com.brabetix.android.ui.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabetix.android.R;

import java.util.HashMap;

public class FeedFragmentDirections {
  private FeedFragmentDirections() {
  }

  @NonNull
  public static ActionOpenFeedFilterFragment actionOpenFeedFilterFragment(@NonNull String source) {
    return new ActionOpenFeedFilterFragment(source);
  }

  /**
   * Holds the argument map; the constructor and setSource are the only writers, and each rejects
   * null, so "source" is present from construction on.
   */
  public static class ActionOpenFeedFilterFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionOpenFeedFilterFragment(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionOpenFeedFilterFragment setSource(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      // The key is always present once the constructor has run, so each returned Bundle carries
      // the current source.
      if (this.arguments.containsKey("source")) {
        String source = (String) this.arguments.get("source");
        result.putString("source", source);
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.actionOpenFeedFilterFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) this.arguments.get("source");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOpenFeedFilterFragment that = (ActionOpenFeedFilterFragment) object;
      if (this.arguments.containsKey("source") != that.arguments.containsKey("source")) {
        return false;
      }
      // Compares sources null-tolerantly and only after both sides agree on whether the key
      // exists.
      if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOpenFeedFilterFragment(actionId=" + getActionId() + "){"
          + "source=" + getSource()
          + "}";
    }
  }
}
