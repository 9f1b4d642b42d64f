package com.dalnovel.cam.photo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over [data] that reports taps on its items to the listener. */
abstract class BaseClickAdapter<T>(private val data: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((BaseClickAdapter<T>, View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (adapter: BaseClickAdapter<T>, view: View, position: Int) -> Unit) {
        this.listener = listener
    }

    fun getItem(position: Int) = data[position]

    override fun getItemCount() = data.size

    abstract fun createView(parent: ViewGroup): View

    abstract fun convert(view: View, item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(createView(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        convert(holder.itemView, data[position], position)
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.adapterPosition) }
    }
}
