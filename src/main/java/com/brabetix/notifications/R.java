package com.brabetix.notifications;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public final class R {
  private R() {
  }

  public static final class id {
    @IdRes
    public static int image_filter_empty_screen = 2131362565;
    @IdRes
    public static int ivLastPosterAvatar = 2131362641;
    @IdRes
    public static int progressBarFeed = 2131363123;
    @IdRes
    public static int recyclerFeedNotification = 2131363168;
    @IdRes
    public static int rlEmptyView = 2131363217;
    @IdRes
    public static int rlFeedNotificationItem = 2131363219;
    @IdRes
    public static int swipeRrefreshNotifications = 2131363500;
    @IdRes
    public static int text_empty_screen_no_results = 2131363600;
    @IdRes
    public static int tvDate = 2131363720;
    @IdRes
    public static int tvText = 2131363804;
    private id() {
    }
  }

  public static final class layout {
    @LayoutRes
    public static int feed_notification_fragment = 2131558585;
    @LayoutRes
    public static int template_feed_notification_item = 2131558920;
    @LayoutRes
    public static int template_feed_notification_unread_item = 2131558921;
    private layout() {
    }
  }
}
