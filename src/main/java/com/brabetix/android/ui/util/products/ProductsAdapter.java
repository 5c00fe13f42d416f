/*
 * Holds a growing list of products for the picker dialog. Each row shows the product's key and
 * title. A tap on a row passes that product to the listener. addItems and clearItems send matching
 * insert and remove notifications, so the paged loading and the new-search reset animate
 * correctly.
 */
package com.brabetix.android.ui.util.products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.Product;

import java.util.ArrayList;
import java.util.List;

class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    private final List<Product> products;

    private final ProductClickListener listener;

    ProductsAdapter(ProductClickListener listener) {
        super();
        products = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Reads the old size before adding so that the insertion starts at the first new row. For
     * example, adding 10 items to 20 reports 10 items inserted at position 20.
     */
    void addItems(List<Product> items) {
        int count = getItemCount();
        products.addAll(items);
        notifyItemRangeInserted(count, items.size());
    }

    /**
     * Reads the size before clearing, because the remove notification needs the old count.
     */
    void clearItems() {
        int count = getItemCount();
        products.clear();
        notifyItemRangeRemoved(0, count);
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to getItemCount() - 1.
     */
    public Product getItem(int position) {
        return products.get(position);
    }

    @NonNull
    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_products, parent, false);
        return new ProductsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductsAdapter.ViewHolder holder, int position) {
        holder.tvId.setText(products.get(position).getKey());
        holder.tvName.setText(products.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final LinearLayout llProducts;
        final TextView tvId;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);

            llProducts = (LinearLayout) itemView.findViewById(R.id.ll_products);
            tvId = (TextView) itemView.findViewById(R.id.tv_product_code);
            tvName = (TextView) itemView.findViewById(R.id.tv_product_name);

            // The whole row layout takes the click, not just the text views.
            llProducts.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Returns NO_POSITION while the adapter is changing, for example right after
            // clearItems. Such clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onProductClick(products.get(position));
        }
    }

    interface ProductClickListener {
        void onProductClick(Product product);
    }
}
