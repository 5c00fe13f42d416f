/*
 * Binds product categories to rows, each with a name and a checkbox. The activity fills the list
 * through addProductCategories and shares a MutableLiveData through isCheckedFlag. Each checkbox
 * click copies the box state into the entity's checked field and sets that LiveData to true, which
 * the activity observes to show or hide its buttons.
 */
package com.brabetix.core.ui.productcategory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.ProductCategory

internal class ProductCategoryAdapter : RecyclerView.Adapter<ProductCategoryAdapter.ViewHolder>() {

    /**
     * Must be assigned through isCheckedFlag before any row is clicked; rows only ever write true
     * to it.
     */
    lateinit var isChecked: MutableLiveData<Boolean>

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productCategoryName: TextView = view.findViewById(R.id.tvProductCategoryName)
        var checkBoxProductCategory: CheckBox = view.findViewById(R.id.cbProductCategory)
    }

    private val productCategories: MutableList<ProductCategory> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_category_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.productCategoryName.text = productCategories[position].displayName
        holder.checkBoxProductCategory.isChecked = productCategories[position].checked
        holder.checkBoxProductCategory.setOnClickListener {
            // The entity is changed in place, so the row's checked state survives rebinding.
            productCategories[position].checked = holder.checkBoxProductCategory.isChecked
            // setValue notifies observers on every call, even when the value is already true, so
            // each click triggers a refresh.
            isChecked.value = true
        }
    }

    fun addProductCategories(productCategories: List<ProductCategory>) {
        // Appends to the items already held.
        this.productCategories.addAll(productCategories)
    }

    fun isCheckedFlag(flag: MutableLiveData<Boolean>) {
        isChecked = flag
    }

    override fun getItemCount(): Int {
        return productCategories.size
    }
}
