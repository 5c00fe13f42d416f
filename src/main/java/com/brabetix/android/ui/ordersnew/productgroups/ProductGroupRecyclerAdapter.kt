/*
 * Binds each product group's name into a row and reports taps on the row back to the fragment
 * through Listener. The inner holder keeps the group it was last bound to, so a recycled row
 * reports its current group. Each bind subscribes to clicks on the row layout. throttleFirst
 * passes only the first tap in each one-second window, so a quick double tap opens the group once.
 */
package com.brabetix.android.ui.ordersnew.productgroups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.databinding.RecyclerProductGroupItemBinding
import com.brabetix.core.data.entity.extended.ArtiklGrupaListView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ProductGroupRecyclerAdapter(
    private val listener: ProductGroupRecyclerAdapter.Listener,
    val productGroupList: List<ArtiklGrupaListView>
) :
    RecyclerView.Adapter<ProductGroupRecyclerAdapter.ProductGroupHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductGroupHolder {
        val binding = RecyclerProductGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ProductGroupHolder(binding)
    }

    override fun getItemCount(): Int {
        return productGroupList.size
    }

    override fun onBindViewHolder(holder: ProductGroupHolder, position: Int) {
        val productGroup = productGroupList[position]
        holder.bindProductGroup(productGroup)
    }

    interface Listener {
        fun onProductGroupClicked(productGroup: ArtiklGrupaListView)
    }

    inner class ProductGroupHolder(val binding: RecyclerProductGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Replaced on every bind; the click subscription reads it when the tap happens, not when
         * it subscribes.
         */
        private lateinit var productGroup: ArtiklGrupaListView

        fun bindProductGroup(productGroup: ArtiklGrupaListView) {
            this.productGroup = productGroup
            binding.productGroupName.text = productGroup.naziv

            addListeners()
        }

        private fun addListeners() {
            RxView.clicks(binding.wholeProductGroupLayout)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe { listener.onProductGroupClicked(productGroup) }
        }
    }
}
