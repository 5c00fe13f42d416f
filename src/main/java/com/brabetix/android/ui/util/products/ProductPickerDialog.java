/*
 * Shows products from the local database in pages that match the search box, and returns the
 * tapped product to the target fragment. Each search text change clears the list and reloads it
 * from offset 0. Scrolling near the end appends the next page at the current item count. The
 * SerialDisposable holds the one query in progress, so a new query cancels the old one. A barcode
 * scan fills the search box and sets selectSingleResult, so a single match is picked without a
 * tap.
 */
package com.brabetix.android.ui.util.products;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoMoreDataException;
import com.brabetix.core.implementation.TextWatcherImpl;
import com.brabetix.core.ui.dialogs.SimpleQuestionDialogFragment;
import com.brabetix.core.util.BarcodeScannerActivity;
import com.brabetix.core.util.CameraHelper;
import com.brabetix.core.util.DocFunctions;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;

import java.util.List;

public class ProductPickerDialog extends DialogFragment implements ProductsAdapter.ProductClickListener {
    /**
     * Holds at most one query subscription at a time. Setting a new one disposes the previous one,
     * so a query that is still loading for old search text never appends stale rows.
     */
    private final SerialDisposable disposable = new SerialDisposable();

    private final RecyclerView.OnScrollListener endReachedListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = adapter.getItemCount();
            int lastVisibleItem = llm.findLastVisibleItemPosition();

            // Loads the next page when there are more than 5 rows and fewer than 5 of them lie
            // past the last visible one, and only when no load is still running. For example, with
            // 20 rows and row 16 visible last, 20 - 16 = 4 < 5, so rows are fetched from offset
            // 20.
            if (totalItemCount > 5 && (totalItemCount - lastVisibleItem) < 5
                    && (disposable.get() == null || disposable.get().isDisposed())) {
                disposable.set(getProducts(adapter.getItemCount()));
            }
        }
    };

    private final TextWatcher searchListener = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears the flag so that typed text never auto-selects. The scan path sets the flag
            // again only after its setText has already run this watcher.
            adapter.clearItems();
            selectSingleResult = false;

            // A NO_MORE_DATA result removes the scroll listener, so each new search adds it back.
            // Clearing first stops the same listener from being added twice.
            rvProducts.clearOnScrollListeners();
            rvProducts.addOnScrollListener(endReachedListener);

            disposable.set(getProducts(0));
        }
    };


    private final View.OnClickListener barcodeClickListener = (view -> {
        // Without a camera, only an information dialog is shown. Otherwise the permission
        // dispatcher opens the scanner, either at once or after the camera permission is granted.
        if (!CameraHelper.hasCamera()) {
            SimpleQuestionDialogFragment dialog = SimpleQuestionDialogFragment.getInstance(
                    R.string.visit_camera_not_available,
                    null,
                    this,
                    1
            );

            dialog.show(getParentFragmentManager(), "NoCameraTag");
        } else {
            ProductPickerDialogPermissionsDispatcher.navigateToBarcodeScanningWithPermissionCheck(ProductPickerDialog.this);
        }
    });

    private ProductsAdapter adapter;
    private EditText etSearch;
    private RecyclerView rvProducts;
    private TextView tvEmpty;
    private LinearLayoutManager llm;
    /**
     * Set only after a barcode scan fills the search box. It is used and reset by the next page
     * that loads.
     */
    private boolean selectSingleResult;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(com.brabetix.android.R.layout.dialog_product_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvProducts = (RecyclerView) view.findViewById(com.brabetix.android.R.id.rv_products);
        llm = new LinearLayoutManager(getActivity());
        rvProducts.setLayoutManager(llm);
        // The adapter must be set before the first getProducts call below, because its result
        // appends to the adapter. etSearch must also be bound first, because getProducts reads it.
        rvProducts.addOnScrollListener(endReachedListener);

        adapter = new ProductsAdapter(this);
        rvProducts.setAdapter(adapter);

        etSearch = (EditText) view.findViewById(com.brabetix.android.R.id.et_search);
        etSearch.addTextChangedListener(searchListener);

        tvEmpty = (TextView) view.findViewById(com.brabetix.android.R.id.tv_empty);

        ImageView imageBarcode = view.findViewById(com.brabetix.android.R.id.image_barcode);
        imageBarcode.setOnClickListener(barcodeClickListener);

        // First page from offset 0, using whatever text the search box holds, which is normally
        // empty.
        disposable.set(getProducts(0));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps the soft keyboard open and sizes the window to 90% of the screen width and full
        // height. For example, a screen 1080 px wide gives (9 * 1080) / 10 = 972 px.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            DisplayMetrics metrics = getResources().getDisplayMetrics();

            int width = metrics.widthPixels;
            getDialog().getWindow().setLayout((9 * width) / 10, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * Appends a page and hides the empty message. After a scan, it opens the product directly when
     * exactly one row is loaded. With 2 or more rows, the flag is cleared and the user must
     * choose.
     */
    private void onProductsLoaded(List<Product> products) {
        tvEmpty.setVisibility(View.GONE);

        adapter.addItems(products);
        if (selectSingleResult) {
            selectSingleResult = false;
            if (adapter.getItemCount() == 1) {
                onProductClick(adapter.getItem(0));
            }
        }
    }

    /**
     * NO_DATA and NO_SEARCH_DATA only change the empty message text. NO_MORE_DATA removes the
     * scroll listener, so the end of the list stops triggering loads until the next search adds it
     * back.
     */
    private void onError(ResponseType type) {
        switch (type) {
            case NO_DATA:
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.visit_no_pricelist_message);
                break;

            case NO_SEARCH_DATA:
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.article_search_empty);
                break;

            case NO_MORE_DATA:
                rvProducts.clearOnScrollListeners();
                break;
        }
    }

    /**
     * Package-private so that the permission dispatcher can call it. forSupportFragment sends the
     * scan result to this fragment's onActivityResult.
     */
    void navigateToBarcodeScanning() {
        IntentIntegrator scanIntegrator = IntentIntegrator.forSupportFragment(this);
        scanIntegrator.setCaptureActivity(BarcodeScannerActivity.class);
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.initiateScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to the dispatcher, which starts the scan only when the
        // camera permission was granted.
        ProductPickerDialogPermissionsDispatcher.onRequestPermissionsResult(ProductPickerDialog.this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Acts only on scan results that succeeded and are not empty. The scanned text passes
        // through DocFunctions.checkBarcodeType before it becomes the search text.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (result != null) {
                    String resultTxt = result.getContents();
                    if (!StringHelper.isNullOrEmpty(resultTxt)) {
                        String decodedBarcode = DocFunctions.checkBarcodeType(resultTxt);
                        etSearch.setText(decodedBarcode);
                        // Must come after setText, because setText runs searchListener at once,
                        // and that listener resets this flag to false.
                        selectSingleResult = true;
                    }
                }
            }
        }
    }

    @Override
    public void onProductClick(Product product) {
        // The caller must supply arguments with "QuestionId" and a target fragment. The product
        // and that id go back through the target's onActivityResult with RESULT_OK, and then the
        // dialog closes.
        Intent intent = new Intent();
        intent.putExtra("product", product);
        intent.putExtra("QuestionId", getArguments().getString("QuestionId"));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    private Disposable getProducts(int offset) {
        // The search text is read on the calling ui thread before the query runs on the io thread.
        String query = etSearch.getText().toString();
        return Single.create((SingleEmitter<List<Product>> emitter) -> {
            SpDbHelper dbHandler = DbHandler.getDbHandler();
            List<Product> products = dbHandler.getProducts(offset, query);
            // A null or empty page means "no data" at offset 0 and "no more data" at any later
            // offset. The error handler then turns "no data" into NO_DATA when the query is empty
            // and NO_SEARCH_DATA when it is not.
            if (products != null && !products.isEmpty()) {
                emitter.onSuccess(products);
            } else {
                if (offset == 0) {
                    emitter.tryOnError(new NoDataException());
                } else {
                    emitter.tryOnError(new NoMoreDataException());
                }
            }
        }).subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(
                        this::onProductsLoaded,
                        throwable -> {
                            // Only these two exception types lead to any action. Any other error
                            // leaves the list and the message as they are.
                            if (throwable instanceof NoDataException) {
                                onError(StringHelper.isNullOrEmpty(query)
                                        ? ResponseType.NO_DATA : ResponseType.NO_SEARCH_DATA);
                            } else if (throwable instanceof NoMoreDataException) {
                                onError(ResponseType.NO_MORE_DATA);
                            }
                        }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the SerialDisposable cancels the load in progress, so no callback reaches
        // views that are already destroyed. It also disposes at once any subscription that is set
        // later.
        disposable.dispose();
    }
}
