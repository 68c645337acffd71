/*
 * Shows one onboarding page made of an image, a description and an optional background colour. The
 * values go into the arguments Bundle in newInstance, and onCreate copies them into fields.
 * onActivityCreated replaces the fields from saved state when there is any, and onCreateView
 * applies the fields to the inflated views. onSaveInstanceState writes them back under the same
 * three keys. retainInstance is set so that the instance and its fields are kept across
 * configuration changes.
 */
package com.belridex.companion.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.belridex.companion.R
import com.github.paolorotolo.appintro.model.SliderPage

class OnBoardingSlideFragment : Fragment() {

    private var drawable = 0
    private var description: String? = null
    private var bgColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true

        val args = arguments
        // Missing or empty arguments leave the defaults: drawable 0, a null description and
        // bgColor 0.
        if (args != null && args.size() != 0) {
            drawable = args.getInt(ARG_DRAWABLE)
            description = args.getString(ARG_DESC)
            bgColor = args.getInt(ARG_BG_COLOR)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On restore, the values that onSaveInstanceState wrote under the same keys replace the
        // ones read from the arguments.
        if (savedInstanceState != null) {
            drawable = savedInstanceState.getInt(ARG_DRAWABLE)
            description = savedInstanceState.getString(ARG_DESC)
            bgColor = savedInstanceState.getInt(ARG_BG_COLOR)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(getLayoutId(), container, false)
        // R.id.image and R.id.tv_description are looked up without null checks, so
        // fragment_onboarding_slide must contain both.
        v.findViewById<AppCompatImageView>(R.id.image).setImageResource(drawable)
        val descriptionTV = v.findViewById<AppCompatTextView>(R.id.tv_description)
        descriptionTV.text = description

        // Only values other than 0 are applied. OnBoardingActivity passes 0, so the layout's own
        // background is kept.
        if (bgColor != 0) {
            v.findViewById<LinearLayout>(R.id.main).setBackgroundColor(bgColor)
        }

        return v
    }

    /**
     * The keys match the ones read back in onActivityCreated, so changing one side means changing
     * the other.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(ARG_DRAWABLE, drawable)
        outState.putString(ARG_DESC, description)
        outState.putInt(ARG_BG_COLOR, bgColor)
        super.onSaveInstanceState(outState)
    }

    private fun getLayoutId(): Int {
        return R.layout.fragment_onboarding_slide
    }

    companion object {
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_DESC = "desc"
        private const val ARG_BG_COLOR = "bg_color"

        /**
         * Wraps the values in a SliderPage only to reuse the overload below, so both paths fill
         * the Bundle the same way.
         */
        fun newInstance(
            description: CharSequence,
            imageDrawable: Int, bgColor: Int
        ): OnBoardingSlideFragment {
            val sliderPage = SliderPage()
            sliderPage.description = description
            sliderPage.imageDrawable = imageDrawable
            sliderPage.bgColor = bgColor
            return newInstance(sliderPage)
        }

        fun newInstance(sliderPage: SliderPage): OnBoardingSlideFragment {
            val slide = OnBoardingSlideFragment()
            val args = Bundle()
            // The text is stored as sliderPage.descriptionString under ARG_DESC, which onCreate
            // reads back with getString.
            args.putString(ARG_DESC, sliderPage.descriptionString)
            args.putInt(ARG_DRAWABLE, sliderPage.imageDrawable)
            args.putInt(ARG_BG_COLOR, sliderPage.bgColor)
            slide.arguments = args
            return slide
        }
    }
}
