/*
 * Supplies a fixed row of placeholder book tiles for a loading carousel: each holder inflates the
 * book skeleton layout, and the count never changes.
 */
package app.author.today.home.presentation.views.root.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.author.today.home.R

/**
 * Адаптер для скелетона рекомендованных произведений
 */
internal class CarouselSkeletonAdapter :
    RecyclerView.Adapter<CarouselSkeletonAdapter.BookSkeletonViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookSkeletonViewHolder {
        return BookSkeletonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_book_skeleton, parent, false)
        )
    }

    /**
     * Left empty because the skeleton tiles show no data, so recycled holders need no per-position
     * update.
     */
    override fun onBindViewHolder(
        holder: BookSkeletonViewHolder,
        position: Int
    ) {
    }

    override fun getItemCount(): Int = 20


    class BookSkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
