/*
 * Static binders that fill report rows and cards that are already inflated. Each finds its views
 * by id under the given root and sets texts, backgrounds and visibility. setReportItemView is the
 * only one that attaches behavior: it makes a row expandable for form, price scan and sales
 * document entries with a positive count. The views named by id must exist under root, because the
 * results are used without null checks.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brabetix.android.R;
import com.brabetix.android.entity.SummaryReportData;
import com.brabetix.core.util.AnimationUtil;
import com.brabetix.core.util.NumberHelper;

public class SummaryReportHelper {

    /**
     * color is a resource id used as the top strip's background, not a color value.
     */
    public static void setActivityCard(RelativeLayout root, String headerText, String infoText, String infoTextAverage, int color) {

        CardView cvCard = root.findViewById(R.id.card_view);
        // Turns off corner-overlap padding, so content is not inset for the rounded corners.
        cvCard.setPreventCornerOverlap(false);

        ImageView ivCardViewTopColor = root.findViewById(R.id.iv_card_view_top_color);
        ivCardViewTopColor.setBackgroundResource(color);

        TextView tvInfoTextHeader = root.findViewById(R.id.info_text_header);
        tvInfoTextHeader.setText(headerText);

        TextView tvInfoTextNumber = root.findViewById(R.id.info_text_number);
        tvInfoTextNumber.setText(infoText);

        TextView tvInfoTextAvg = root.findViewById(R.id.info_text_avg);
        tvInfoTextAvg.setText(infoTextAverage);
    }

    public static void setReportTeamEffortView(RelativeLayout root, String text, String number) {
        TextView tvReportItemName = root.findViewById(R.id.tv_report_item_name);
        tvReportItemName.setText(text);

        TextView tvReportItemNumber = root.findViewById(R.id.tv_report_item_number);
        tvReportItemNumber.setText(number);
    }

    /**
     * Fills the same row as setReportItemView but never makes it expandable: the expand icon is
     * removed from the layout.
     */
    public static void setSalesItemView(RelativeLayout root, int background, String text, String number) {

        View ivItem = root.findViewById(R.id.iv_summary_report_item);
        ivItem.setBackgroundResource(background);

        TextView tvReportItemName = root.findViewById(R.id.tv_report_item_name);
        tvReportItemName.setText(text);

        TextView tvReportItemNumber = root.findViewById(R.id.tv_report_item_number);
        tvReportItemNumber.setText(number);

        View ivExpand = root.findViewById(R.id.iv_summary_report_expand);
        ivExpand.setVisibility(View.GONE);
    }

    /**
     * collapsingContentLayout is the block shown and hidden by clicks on root; isPreFilled rows
     * never expand.
     */
    public static void setReportItemView(Context context, RelativeLayout root, LinearLayout collapsingContentLayout, int backgroundDrawable, String title, String number, boolean isPreFilled) {

        View ivItem = root.findViewById(R.id.iv_summary_report_item);
        ivItem.setBackgroundResource(backgroundDrawable);

        TextView tvReportItemName = root.findViewById(R.id.tv_report_item_name);
        tvReportItemName.setText(title);

        TextView tvReportItemNumber = root.findViewById(R.id.tv_report_item_number);
        tvReportItemNumber.setText(number);

        ImageView ivSummaryExpand = root.findViewById(R.id.iv_summary_report_expand);

        if (isPreFilled) {
            // GONE removes the icon's space, unlike the INVISIBLE used below for rows that cannot
            // expand.
            ivSummaryExpand.setVisibility(View.GONE);
        } else {
            // number is parsed by NumberHelper, and title is compared with localized resource
            // strings, so the title must be that exact text in the current locale. A title equal
            // to reports_forms with number "3" can expand; the same title with "0" cannot.
            boolean canExpand = NumberHelper.getInstance().parseInt(number) > 0 &&
                    (title.equals(context.getString(com.brabetix.core.R.string.reports_forms)) ||
                            title.equals(context.getString(com.brabetix.core.R.string.reports_pricescans)) ||
                            title.equals(context.getString(com.brabetix.core.R.string.sales_documents)));

            if (canExpand) {
                // The icon's rotation is taken from collapsingContentLayout.isShown(), read after
                // the showOrHideContent call.
                root.setOnClickListener(view -> {
                    AnimationUtil.showOrHideContent(context.getApplicationContext(), collapsingContentLayout);
                    AnimationUtil.rotateView(ivSummaryExpand, !collapsingContentLayout.isShown());
                });
            } else {
                ivSummaryExpand.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setReportSubItemView(RelativeLayout root, String name, String number) {
        TextView tvName = root.findViewById(R.id.tv_report_sub_item_name);
        tvName.setText(name);

        TextView tvNumber = root.findViewById(R.id.tv_report_sub_item_number);
        tvNumber.setText(number);
    }

    /**
     * isSalesDocumentWithQuantity is a Boolean that is unboxed in the if, so a null value throws
     * NullPointerException; summaryData is used only when the flag is true.
     */
    public static void setReportSubItemViewSalesDocument(ConstraintLayout root, String itemName, String itemQuantity, Double summaryData,
            Boolean isSalesDocumentWithQuantity, Context context) {
        TextView salesDocumentItemName = root.findViewById(R.id.tv_report_sub_item_name);
        TextView salesDocumentItemQuantity = root.findViewById(R.id.tv_report_sub_item_name_quantity);
        TextView salesDocumentItemTotal = root.findViewById(R.id.tv_report_sub_item_name_total);

        salesDocumentItemName.setText(itemName);
        salesDocumentItemQuantity.setText(itemQuantity);

        if (isSalesDocumentWithQuantity) {
            salesDocumentItemTotal.setVisibility(View.VISIBLE);
            // The total_sales_document_summary_report text is filled with summaryData, already
            // formatted as currency by NumberHelper.
            String itemTotalText = String.format(context.getString(com.brabetix.core.R.string.total_sales_document_summary_report),
                    NumberHelper.getInstance().addCurrencyAndFormatNumber(summaryData));
            salesDocumentItemTotal.setText(itemTotalText);
        } else {
            // INVISIBLE keeps the space the total occupies.
            salesDocumentItemTotal.setVisibility(View.INVISIBLE);
        }
    }

    public static void setLegendItem(LinearLayout root, SummaryReportData summaryData) {
        TextView tvName = root.findViewById(R.id.tv_summary_legend_activity_name);
        ImageView ivColor = root.findViewById(R.id.iv_summary_legend_color);

        tvName.setText(summaryData.getActivityName());
        // getColor is used as a background resource id.
        ivColor.setBackgroundResource(summaryData.getColor());
    }
}
