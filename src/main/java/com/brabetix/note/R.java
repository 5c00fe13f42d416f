package com.brabetix.note;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public final class R {
  private R() {
  }

  public static final class id {
    @IdRes
    public static int fragmentContainer = 2131362460;
    private id() {
    }
  }

  public static final class layout {
    @LayoutRes
    public static int note_activity = 2131558762;
    private layout() {
    }
  }
}
