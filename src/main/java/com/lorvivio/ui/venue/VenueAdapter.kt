/*
 * Binds each venue's name and checkbox into a row, and keeps a single selection by setting
 * isSelected to 1 on one venue and 0 on all the others. VenueActivity fills restrauntList directly
 * and calls notifyDataSetChanged itself. It later scans the same list for the row whose flag is 1.
 */
package com.lorvivio.ui.venue

import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvivio.R
import com.lorvivio.model.VenueListResponse

import io.reactivex.subjects.PublishSubject

import kotlin.Pair

class VenueAdapter() : RecyclerView.Adapter<VenueAdapter.ViewHolder>() {
    var restrauntList: MutableList<VenueListResponse.AvailableVenues> = ArrayList<VenueListResponse.AvailableVenues>()

    val onClickSubject: PublishSubject<Pair<VenueListResponse.AvailableVenues, View>> = PublishSubject.create()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_venue, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = restrauntList.size

    /**
     * Both listeners are replaced on every bind with the position being bound, so a recycled row
     * selects its current venue.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val restrauntListResponse = restrauntList[position]

        holder!!.title.text = restrauntListResponse.venueName

        if (restrauntListResponse.isSelected == 1) {
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
        }

        holder.checkBox.setOnClickListener { selectTheCheckBox(position) }
        holder.card.setOnClickListener { selectTheCheckBox(position) }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView
        var card: LinearLayout
        var checkBox: CheckBox

        init {
            title = itemView.findViewById(R.id.title)
            card = itemView.findViewById(R.id.card);
            checkBox = itemView.findViewById(R.id.btn_radio);
        }
    }

    /**
     * Example: with three venues, tapping position 2 leaves the flags as 0, 0, 1. The refresh is
     * posted to the Handler so it runs after the current click handling returns, not during it.
     */
    fun selectTheCheckBox(position: Int) {

        for (i in 0 until restrauntList.size) {
            restrauntList[i].isSelected = 0
        }
        restrauntList[position].isSelected = 1

        Handler().post {
            notifyDataSetChanged()
        }
    }

}
