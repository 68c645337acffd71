/*
 * Runs a five-page onboarding on top of AppIntro2, where each page is an OnBoardingSlideFragment
 * built from a text, an image and a background value of 0. The library's progress button is
 * switched off, and a separate enter button appears only while the fifth slide is showing. Tapping
 * that button fires the library's skip button, whose handler returns RESULT_OK and closes the
 * activity. The library inflates activity_onboarding through getLayoutId, and every lookup of
 * btn_enter dereferences it directly, so that layout must provide the button.
 */
package com.belridex.companion.ui.onboarding

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.belridex.companion.R
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.github.paolorotolo.appintro.AppIntro2

class OnBoardingActivity : AppIntro2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initOnboarding()
    }

    private fun initOnboarding() {
        // The trailing 0 asks for no background colour, so each slide keeps its layout's own
        // background.
        addSlide(
            OnBoardingSlideFragment.newInstance(
                getString(R.string.onboarding_1_text),
                R.drawable.ic_onboarding_screen_1, 0
            )
        )
        addSlide(
            OnBoardingSlideFragment.newInstance(
                getString(R.string.onboarding_2_text),
                R.drawable.ic_onboarding_screen_2, 0
            )
        )
        addSlide(
            OnBoardingSlideFragment.newInstance(
                getString(R.string.onboarding_3_text),
                R.drawable.ic_onboarding_screen_3, 0
            )
        )
        addSlide(
            OnBoardingSlideFragment.newInstance(
                getString(R.string.onboarding_4_text),
                R.drawable.ic_onboarding_screen_4, 0
            )
        )
        addSlide(
            OnBoardingSlideFragment.newInstance(
                getString(R.string.onboarding_5_text),
                R.drawable.ic_onboarding_screen_5, 0
            )
        )

        // The first slide is showing at start, so the enter button starts hidden and
        // onSlideChanged decides its visibility from then on.
        findViewById<AppCompatButton>(R.id.btn_enter).gone()
        // With the library's progress button off, the enter button on the last slide is the
        // on-screen way to finish.
        progressButtonEnabled = false
        // The enter button behaves like the library's skip button
        findViewById<AppCompatButton>(R.id.btn_enter).setOnClickListener {
            skipButton.callOnClick()
        }
    }

    override fun onSlideChanged(
        oldFragment: Fragment?,
        newFragment: Fragment?
    ) {
        // Index 4 is the fifth slide in addSlide order and is compared by reference, so adding,
        // removing or reordering slides means changing this index.
        if (newFragment == slides[4]) {
            findViewById<AppCompatButton>(R.id.btn_enter).visible()
        } else {
            findViewById<AppCompatButton>(R.id.btn_enter).gone()
        }
        super.onSlideChanged(oldFragment, newFragment)
    }

    /**
     * Both the library's skip button and the enter button end here, so the caller gets RESULT_OK
     * in either case.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_onboarding
    }
}
