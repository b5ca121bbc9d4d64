/*
 * Shows a flat list of settings rows in a RecyclerView and picks one of three layouts for each row
 * from its model's type. Header and content rows show a title and send taps to the optional
 * listener. Notification rows also show a switch. Each switch change is sent to the listener with
 * the switch as the view, and the new state is written back into the model. The model list is
 * shared with whoever built it, so those writes are visible to them.
 */
package br.com.oblavo.ui.settings.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.oblavo.R
import br.com.oblavo.ui.listeners.OnItemClickListener
import br.com.oblavo.ui.settings.fragments.settings.SettingsModel
import br.com.oblavo.ui.support.views.FsSwitch

@SuppressWarnings("unused")
class SettingsAdapter(private val list: List<SettingsModel>,
                      private var listener: OnItemClickListener<SettingsModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The model's type is used directly as the view type. Any value other than HEADER, CONTENT or
     * NOTIFICATION makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SettingsModel.HEADER -> {
                val view = inflater.inflate(R.layout.item_settings_header, parent, false)
                HeaderViewHolder(view)
            }
            SettingsModel.CONTENT -> {
                val view = inflater.inflate(R.layout.item_settings_content, parent, false)
                ContentViewHolder(view)
            }
            SettingsModel.NOTIFICATION -> {
                val view = inflater.inflate(R.layout.item_settings_notify, parent, false)
                NotificationViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The position argument is not passed on. Each holder's bind reads its item through
     * adapterPosition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind()
            }
            is ContentViewHolder -> {
                holder.bind()
            }
            is NotificationViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * Headers get a click listener too, so the listener must ignore or filter header taps itself.
     */
    internal inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.findViewById<TextView>(R.id.txt_title).text = list[adapterPosition].title
            itemView.setOnClickListener {
                // A tap that arrives while the row is being removed or laid out gives NO_POSITION
                // (-1), which would index outside the list.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onItemClicked(adapterPosition, list[adapterPosition], it)
            }
        }
    }

    internal inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.findViewById<TextView>(R.id.txt_title).text = list[adapterPosition].title
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onItemClicked(adapterPosition, list[adapterPosition], it)
            }
        }
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.findViewById<TextView>(R.id.txt_title).text = list[adapterPosition].title
            // The switch starts from the model's stored state, so a recycled row shows the right
            // value for its new item.
            itemView.findViewById<FsSwitch>(R.id.switch_night_mode).isChecked = list[adapterPosition].isChecked
            itemView.findViewById<FsSwitch>(R.id.switch_night_mode)
                    .setOnCheckedChangeListener { button, checked ->
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                        button.isChecked = checked
                        listener?.onItemClicked(adapterPosition, list[adapterPosition], button)
                        // Storing the new state in the model keeps the switch correct when this
                        // row scrolls away and is bound again.
                        list[adapterPosition].isChecked = checked
                    }
        }
    }
}
