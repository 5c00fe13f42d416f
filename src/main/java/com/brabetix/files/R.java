package com.brabetix.files;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_chevron_right = 2131231033;

    private drawable() {
    }
  }

  public static final class id {
    public static int breadcrumbName = 2131361981;
    public static int divider = 2131362245;
    public static int emptyScreenDetailText = 2131362349;
    public static int emptyScreenImage = 2131362350;
    public static int emptyScreenSearchText = 2131362352;
    public static int emptyScreenTitleText = 2131362354;
    public static int fileDateModified = 2131362418;
    public static int fileImage = 2131362419;
    public static int fileName = 2131362420;
    public static int filesSearchView = 2131362424;
    public static int fragmentContainer = 2131362460;
    public static int fragmentContainerList = 2131362463;
    public static int groupFilesEmptyScreen = 2131362492;
    public static int ivChatPhoto = 2131362626;
    public static int pdfView = 2131363008;
    public static int progressBar = 2131363122;
    public static int recyclerBreadcrumbs = 2131363165;
    public static int recyclerFiles = 2131363169;
    public static int resultsFoundTxt = 2131363199;
    public static int toolbarFiles = 2131363668;
    public static int wholeBreadCrumbItem = 2131363960;
    public static int wholeFileItem = 2131363962;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_files_preview = 2131558435;

    public static int breadcrumb_item = 2131558478;

    public static int file_item = 2131558590;

    public static int files_browser_activity = 2131558593;

    public static int fragment_files = 2131558618;

    public static int fragment_files_header = 2131558619;

    public static int fragment_files_pdf_viewer = 2131558620;

    public static int fragment_files_photo_viewer = 2131558621;

    private layout() {
    }
  }
}
