/*
 * Shows a paged tutorial in a dialog, with a skip button and a next button below a ViewPager. The
 * pages come from TutorialList. initView must inject the fragment before it builds the view model,
 * because it reads the injected factory. Page changes swap the next button's label and click
 * handler. Confirming on the second page saves a TutorialModel through the view model, then
 * dismisses the dialog and notifies the callback passed to showDialog.
 */
package br.com.oblavo.ui.dialogs.tutorial

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.oblavo.OblaVo
import br.com.oblavo.R
import br.com.oblavo.di.component.DaggerTutorialDialogComponent
import br.com.oblavo.ui.dialogs.tutorial.model.TutorialList
import br.com.oblavo.ui.dialogs.tutorial.model.TutorialModel
import br.com.oblavo.ui.dialogs.tutorial.pageradapter.TutorialPagerAdapter
import br.com.fs.fslogin.ui.support.views.GothamButton
import br.com.fs.fslogin.ui.support.views.GothamTextView

import javax.inject.Inject

class TutorialDialogFragment : DialogFragment() {

    private val TAG = this.javaClass.simpleName

    @Inject
    lateinit var viewModelFactory: TutorialModelFactory
    private lateinit var viewModel: TutorialViewModel

    private lateinit var tutorialPagerAdapter : TutorialPagerAdapter

    /**
     * This is the page index the next button moves to. onPageSelected treats this position as the
     * page where the button confirms the tutorial.
     */
    val NEXT_POSITION = 1
    /**
     * This is the first page's index. Selecting it again restores the next label and the handler
     * that moves forward one page.
     */
    var JUMP_POSITION = 0

    /**
     * Only showDialog assigns this. If the dialog is shown another way, it stays null and both
     * notify calls do nothing.
     */
    private var callback: TutorialDialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tutorial_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    fun initView() {
        // This must run before the view model lookup below, since viewModelFactory is filled in
        // here. activity!! throws if the fragment is not attached.
        DaggerTutorialDialogComponent.builder()
            .fsSecurityComponent((activity!!.application as OblaVo).fsSecurityComponent)
            .build()
            .inject(this)

        context?.let {
            TutorialList().itemTutorialList(it).also { list ->
                tutorialPagerAdapter = TutorialPagerAdapter(list, childFragmentManager)
            }
        }

        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = tutorialPagerAdapter

        // The provider is scoped to this fragment, so repeated lookups during the fragment's life
        // return the same instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TutorialViewModel::class.java)

        // Skipping dismisses the dialog without saving anything and then notifies the callback.
        view!!.findViewById<GothamTextView>(R.id.jumpButton).setOnClickListener {
            dialog.dismiss()
            callback?.jumpTutorial()
        }

        // This is the starting handler for page 0. onPageSelected replaces it whenever position 0
        // or 1 is selected.
        view!!.findViewById<GothamButton>(R.id.nextButton).setOnClickListener {
            view!!.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(NEXT_POSITION)
        }

        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For example, swiping to page 1 turns the button into "understood", which saves and
            // closes. Swiping back to page 0 restores "next". Any other position leaves the button
            // as it was.
            override fun onPageSelected(position: Int) {
                if (position == JUMP_POSITION) {
                    view!!.findViewById<GothamButton>(R.id.nextButton)
                        .setText(getString(R.string.tutorial_next_button))
                    view!!.findViewById<GothamButton>(R.id.nextButton)
                        .setOnClickListener {
                            view!!.findViewById<ViewPager>(R.id.viewPager)
                                .setCurrentItem(NEXT_POSITION)
                        }
                } else if (position == NEXT_POSITION) {
                    view!!.findViewById<GothamButton>(R.id.nextButton)
                        .setText(getString(R.string.tutorial_understood_button))
                    view!!.findViewById<GothamButton>(R.id.nextButton)
                        .setOnClickListener {
                            viewModel.saveUnderstood(TutorialModel(false, true))
                            dialog.dismiss()
                            callback?.jumpTutorial()
                        }
                }
            }
        })
    }

    /**
     * The callback is stored before show so the button handlers can use it. TAG, the class's
     * simple name, becomes the fragment tag.
     */
    fun showDialog(manager: FragmentManager?, callback: TutorialDialogCallback?) {
        this.callback = callback
        show(manager, TAG)
    }
}
