package com.fast.arabic.english.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fast.arabic.english.Model_wrd.ThemeModels
import com.fast.arabic.english.keyboard.R

/**
 * Lists the themes, each as its picture with a mark on the selected one. A tap hands the theme to
 * onThemeClick. nativeAdId is the native ad unit id, kept as given; no ad is shown in the list.
 */
class ThemeAdapter(
    private val nativeAdId: String,
    private val onThemeClick: (ThemeModels) -> Unit
) : RecyclerView.Adapter<ThemeAdapter.ThemeHolder>() {

    private val items = ArrayList<ThemeModels>()

    /** Shows the given themes; with clear, they replace the ones shown before. */
    fun setItems(clear: Boolean, themes: ArrayList<ThemeModels>) {
        if (clear) {
            items.clear()
        }
        items.addAll(themes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_theme, parent, false)
        return ThemeHolder(view)
    }

    override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
        val theme = items[position]
        holder.image.setImageResource(theme.imageResource)
        holder.mark.visibility = if (theme.isSelected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onThemeClick(theme) }
    }

    override fun getItemCount(): Int = items.size

    class ThemeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivTheme)
        val mark: ImageView = view.findViewById(R.id.ivThemeSelected)
    }
}
