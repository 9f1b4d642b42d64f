/*
 * Adapter base over a fixed list. Each row view comes from the createView factory with 30px
 * padding on every side, and a subclass fills it in convert. A single optional listener hears
 * clicks and receives the adapter, the clicked view and the position.
 */
package com.dalnovel.cam.photo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseClickAdapter<T>(private val data: List<T>, private val createView: (Context) -> View) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((BaseClickAdapter<T>, View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (adapter: BaseClickAdapter<T>, view: View, position: Int) -> Unit) {
        this.listener = listener
    }

    fun getItem(position: Int) = data[position]

    override fun getItemCount() = data.size

    abstract fun convert(view: View, item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(createView(parent.context).apply { setPadding(30, 30, 30, 30) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        convert(holder.itemView, data[position], position)
        // The position is read at click time rather than bind time, so it follows rows that moved
        // since binding.
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.adapterPosition) }
    }
}
