package com.brabetix.forms;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int allow_click_inside_cell = 2130968624;

    public static int allow_click_inside_column_header = 2130968625;

    public static int allow_click_inside_row_header = 2130968626;

    public static int column_header_height = 2130968903;

    public static int corner_view_location = 2130968944;

    public static int reverse_layout = 2130969655;

    public static int row_header_width = 2130969661;

    public static int selected_color = 2130969685;

    public static int separator_color = 2130969688;

    public static int shadow_color = 2130969692;

    public static int show_horizontal_separator = 2130969718;

    public static int show_vertical_separator = 2130969719;

    public static int unselected_color = 2130969991;

    private attr() {
    }
  }

  public static final class drawable {
    public static int asterix1 = 2131230845;

    public static int checkbox_green_checkmark = 2131230901;

    public static int checkbox_red_x = 2131230902;

    public static int chevron_right = 2131230905;

    public static int ic_checkbox = 2131231030;

    public static int ic_circle = 2131231036;

    public static int ic_edit = 2131231064;

    public static int ic_green_checkbox = 2131231090;

    public static int ic_lock = 2131231105;

    public static int ic_no_matrix = 2131231140;

    public static int ic_red_x = 2131231199;

    public static int ic_triangle_warning = 2131231235;

    public static int ic_warning = 2131231241;

    public static int matrix_cell_line_divider = 2131231292;

    public static int matrix_shape_dark = 2131231293;

    public static int matrix_shape_light = 2131231294;

    public static int photo_button_rounded_corners = 2131231361;

    public static int signature_rounded_corners = 2131231464;

    private drawable() {
    }
  }

  public static final class id {
    public static int CellRecyclerView = 2131361796;

    public static int ColumnHeaderRecyclerView = 2131361797;

    public static int RowHeaderRecyclerView = 2131361801;

    public static int attachmentsView = 2131361924;

    public static int barcodeIcon = 2131361939;

    public static int barcodeQuestion = 2131361940;

    public static int bottom_left = 2131361971;

    public static int bottom_right = 2131361974;

    public static int circleIcon = 2131362121;

    public static int circleNumber = 2131362123;

    public static int clEmptyScreen = 2131362125;

    public static int clHeader = 2131362126;

    public static int clear = 2131362128;

    public static int clearButton = 2131362131;

    public static int column_header_container = 2131362155;

    public static int column_header_textView = 2131362156;

    public static int cornerView = 2131362173;

    public static int dateQuestion = 2131362195;

    public static int draft = 2131362302;

    public static int emptySignatureText = 2131362355;

    public static int etAnswer = 2131362369;

    public static int etAnswerNumeric = 2131362370;

    public static int etAnswerText = 2131362371;

    public static int filesRecyclerView = 2131362423;

    public static int firstColumn = 2131362435;

    public static int first_button = 2131362436;

    public static int fl_background = 2131362444;

    public static int formsVisibilityToolbar = 2131362459;

    public static int headerQuestion = 2131362507;

    public static int imageRecognitionBackground = 2131362542;

    public static int imageRecognitionIcon = 2131362543;

    public static int imageRecognitionText = 2131362544;

    public static int imageView = 2131362549;

    public static int includedToolbar = 2131362589;

    public static int ivCheckmark = 2131362628;

    public static int ivChevron = 2131362629;

    public static int ivClock = 2131362630;

    public static int ivClose = 2131362631;

    public static int ivLock = 2131362644;

    public static int ivMandatory = 2131362645;

    public static int ivSummaryArrow = 2131362668;

    public static int iv_activity_icon = 2131362676;

    public static int llQuestion = 2131362775;

    public static int llYesNo = 2131362787;

    public static int marginView = 2131362836;

    public static int matrixLayout = 2131362863;

    public static int matrixQuestion = 2131362864;

    public static int messageText = 2131362872;

    public static int multiPhotoQuestion = 2131362917;

    public static int multiselectQuestion = 2131362923;

    public static int noCheckbox = 2131362949;

    public static int numericQuestion = 2131362974;

    public static int photoFilesRecyclerView = 2131363013;

    public static int photoImage = 2131363014;

    public static int photoQuestion = 2131363016;

    public static int productCategoryButton = 2131363078;

    public static int productCategoryGroup = 2131363079;

    public static int productCategorySelection = 2131363080;

    public static int productCategoryTitle = 2131363081;

    public static int productQuestion = 2131363115;

    public static int recyclerView = 2131363173;

    public static int rlSummaryView = 2131363232;

    public static int rlTimer = 2131363234;

    public static int row_header = 2131363266;

    public static int row_header_textview = 2131363267;

    public static int rvFormQuestions = 2131363276;

    public static int rvFormTemplateVisibility = 2131363277;

    public static int rvMultiPhotoQuestion = 2131363282;

    public static int second_button = 2131363391;

    public static int selectQuestion = 2131363395;

    public static int showHideButton = 2131363421;

    public static int showHideButtonIcon = 2131363422;

    public static int showHideButtonText = 2131363423;

    public static int signatureImage = 2131363431;

    public static int signatureQuestion = 2131363433;

    public static int subtitle = 2131363488;

    public static int takePhotoButton = 2131363535;

    public static int textQuestion = 2131363559;

    public static int textView = 2131363570;

    public static int textView2 = 2131363572;

    public static int title = 2131363646;

    public static int titleView = 2131363657;

    public static int toolbar = 2131363666;

    public static int top_left = 2131363676;

    public static int top_right = 2131363677;

    public static int tvAnswer = 2131363698;

    public static int tvAutofill = 2131363699;

    public static int tvCheckInAtPlace = 2131363710;

    public static int tvCheckInAtPlaceAddress = 2131363711;

    public static int tvCount = 2131363718;

    public static int tvDateQuestionValue = 2131363722;

    public static int tvDescription = 2131363724;

    public static int tvExplanation = 2131363736;

    public static int tvFormTemplateName = 2131363742;

    public static int tvHeader = 2131363745;

    public static int tvItemAnsweredCount = 2131363746;

    public static int tvMatrixQuestionValue = 2131363753;

    public static int tvMultiSelectQuestionValue = 2131363757;

    public static int tvQuestionName = 2131363789;

    public static int tvSelectQuestionValue = 2131363795;

    public static int tvShowMore = 2131363796;

    public static int tvSummaryMatrixNumbers = 2131363799;

    public static int tvSummaryTitle = 2131363801;

    public static int tvText = 2131363804;

    public static int tvTimer = 2131363809;

    public static int yesCheckbox = 2131363997;

    public static int yesNoQuestion = 2131363998;

    public static int yesNoRoot = 2131363999;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_matrix = 2131558442;

    public static int activity_summary_matrix = 2131558452;

    public static int attachments_question_view = 2131558468;

    public static int autofill_question_item = 2131558469;

    public static int barcode_question = 2131558471;

    public static int barcode_question_item = 2131558472;

    public static int basic_answer_preview = 2131558475;

    public static int basic_title_question = 2131558476;

    public static int bottom_sheet_dialog_submit_with_email = 2131558477;

    public static int clear_question_item = 2131558490;

    public static int date_question = 2131558514;

    public static int date_question_item = 2131558515;

    public static int description_question_item = 2131558519;

    public static int form_template_visibility_item = 2131558609;

    public static int form_visibility_activity = 2131558610;

    public static int forms_activity = 2131558611;

    public static int header_question = 2131558638;

    public static int header_question_item = 2131558639;

    public static int matrix_cell_item = 2131558702;

    public static int matrix_item = 2131558703;

    public static int matrix_layout = 2131558704;

    public static int matrix_question = 2131558705;

    public static int matrix_question_item = 2131558706;

    public static int matrix_title_item = 2131558707;

    public static int matrix_yes_no_question_item = 2131558708;

    public static int multi_photo_question = 2131558751;

    public static int multiphoto_question_item = 2131558754;

    public static int multiselect_question = 2131558757;

    public static int multiselect_question_item = 2131558758;

    public static int numeric_question = 2131558782;

    public static int numeric_question_item = 2131558783;

    public static int numeric_question_matrix = 2131558784;

    public static int numeric_question_matrix_item = 2131558785;

    public static int photo_question = 2131558790;

    public static int photo_question_item = 2131558791;

    public static int product_question = 2131558830;

    public static int product_question_item = 2131558831;

    public static int select_question = 2131558880;

    public static int select_question_item = 2131558881;

    public static int select_question_item_matrix = 2131558882;

    public static int select_question_matrix = 2131558883;

    public static int signature_question = 2131558892;

    public static int signature_question_item = 2131558893;

    public static int table_view_corner_layout = 2131558914;

    public static int table_view_row_header_layout = 2131558915;

    public static int text_question = 2131558928;

    public static int text_question_item = 2131558929;

    public static int text_question_matrix = 2131558930;

    public static int unknown_question_item = 2131558976;

    public static int yes_no_question = 2131558991;

    public static int yes_no_question_item = 2131558992;

    public static int yes_no_question_matrix = 2131558993;

    public static int yes_no_question_matrix_item = 2131558994;

    private layout() {
    }
  }

  public static final class styleable {
    public static int[] TableView;

    public static int TableView_allow_click_inside_cell = 0;

    public static int TableView_allow_click_inside_column_header = 1;

    public static int TableView_allow_click_inside_row_header = 2;

    public static int TableView_column_header_height = 3;

    public static int TableView_corner_view_location = 4;

    public static int TableView_reverse_layout = 5;

    public static int TableView_row_header_width = 6;

    public static int TableView_selected_color = 7;

    public static int TableView_separator_color = 8;

    public static int TableView_shadow_color = 9;

    public static int TableView_show_horizontal_separator = 10;

    public static int TableView_show_vertical_separator = 11;

    public static int TableView_unselected_color = 12;

    private styleable() {
    }

    static {
      TableView = new int[]{2130968624, 2130968625, 2130968626, 2130968903, 2130968944, 2130969655, 2130969661, 2130969685, 2130969688, 2130969692, 2130969718, 2130969719, 2130969991};
    }
  }
}
