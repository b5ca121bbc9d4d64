package br.com.oblavo.ui.dialogs.tutorial.pageradapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import br.com.oblavo.R
import br.com.oblavo.ui.dialogs.tutorial.model.ViewPagerItem

/**
 * One tutorial page: its image (if it has one) over its text.
 */
class PagerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tutorial_page, container, false)
        val item = arguments?.getSerializable(ARG_ITEM) as ViewPagerItem?
        if (item != null) {
            view.findViewById<TextView>(R.id.tutorial_text)!!.text = item.text
            if (item.imageItem != 0) {
                view.findViewById<ImageView>(R.id.tutorial_image)!!.setImageResource(item.imageItem)
            }
        }
        return view
    }

    companion object {
        private const val ARG_ITEM = "item"

        fun newInstance(item: ViewPagerItem): PagerFragment {
            val fragment = PagerFragment()
            fragment.arguments = Bundle().apply { putSerializable(ARG_ITEM, item) }
            return fragment
        }
    }
}
